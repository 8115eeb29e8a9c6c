/*
 * Binds the activity's views: it finds the language list view and stores it in the target's field,
 * then gives the left icon and the right text each a debounced click listener that forwards the
 * tapped view to the target's onClickListener.
 */
package com.velmerex.sfnemm.ui.layout;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velmerex.sfnemm.R;

public class ChangeLanguagsActivity$$ViewBinder<T extends ChangeLanguagsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the inflated layout, so the layout must
    // contain every bound id.
    view = finder.findRequiredView(source, R.id.lvfGatherBanks, "field 'lvfGBanks'");
    target.lvfGBanks = finder.castView(view, R.id.lvfGatherBanks, "field 'lvfGBanks'");
    view = finder.findRequiredView(source, R.id.ivfLeft, "method 'onClickListener'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickListener(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvfRight, "method 'onClickListener'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickListener(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the list field is cleared, and the click listeners stay attached to their views.
    target.lvfGBanks = null;
  }
}
