/*
 * Connects AboutappActivity to its layout. bind looks up the action bar, the version text and the
 * check row by resource id and casts each into its target field. It also gives the check row a
 * click listener that calls checkVesion. unbind clears the same three fields.
 */
package com.velmerex.sfnemm.ui.layout;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velmerex.sfnemm.R;
import com.velmerex.sfnemm.ui.view.ActionBarView;

public class AboutappActivity$$ViewBinder<T extends AboutappActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.actionBar, "field 'abc'");
    target.abc = finder.<ActionBarView>castView(view, R.id.actionBar, "field 'abc'");
    view = finder.findRequiredView(source, R.id.tvfVersion1, "field 'tvfVersion1'");
    target.tvfVersion1 = finder.<TextView>castView(view, R.id.tvfVersion1, "field 'tvfVersion1'");
    // findRequiredView fails with this description if the id is absent, so the label names both
    // the field and the click method bound to it.
    view = finder.findRequiredView(source, R.id.llfCheck, "field 'llfCheck' and method 'checkVesion'");
    target.llfCheck = finder.<LinearLayout>castView(view, R.id.llfCheck, "field 'llfCheck'");
    // DebouncingOnClickListener drops a click that follows another too quickly, so a double tap
    // does not start two update checks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.checkVesion();
      }
    });
  }

  @Override public void unbind(T target) {
    target.abc = null;
    target.tvfVersion1 = null;
    target.llfCheck = null;
  }
}
