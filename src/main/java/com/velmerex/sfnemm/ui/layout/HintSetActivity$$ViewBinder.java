/*
 * Connects HintSetActivity's views for ButterKnife. bind finds each required view by id in source
 * and casts it into the matching field of target. It also puts a debounced click listener on the
 * save button that calls saveSet. unbind sets the four view fields back to null.
 */
package com.velmerex.sfnemm.ui.layout;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velmerex.sfnemm.R;
import com.velmerex.sfnemm.ui.view.ActionBarView;

public class HintSetActivity$$ViewBinder<T extends HintSetActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, using the quoted field description, when the id is not in the
    // layout, so every id here must exist in the layout the activity set.
    view = finder.findRequiredView(source, R.id.actionBar, "field 'abv'");
    target.abv = finder.castView(view, R.id.actionBar, "field 'abv'");
    view = finder.findRequiredView(source, R.id.tvffrequency, "field 'tvfFrequency'");
    target.tvfFrequency = finder.castView(view, R.id.tvffrequency, "field 'tvfFrequency'");
    view = finder.findRequiredView(source, R.id.etfSetTime, "field 'etfSetTime'");
    target.etfSetTime = finder.castView(view, R.id.etfSetTime, "field 'etfSetTime'");
    view = finder.findRequiredView(source, R.id.tvf_Minutes, "field 'tvf_Minutes'");
    target.tvf_Minutes = finder.castView(view, R.id.tvf_Minutes, "field 'tvf_Minutes'");
    view = finder.findRequiredView(source, R.id.btnfSaveHintSet, "method 'saveSet'");
    // DebouncingOnClickListener ignores a click that comes before the previous one has been
    // handled, so quick taps run saveSet once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.saveSet();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared; the button keeps its click listener.
    target.abv = null;
    target.tvfFrequency = null;
    target.etfSetTime = null;
    target.tvf_Minutes = null;
  }
}
