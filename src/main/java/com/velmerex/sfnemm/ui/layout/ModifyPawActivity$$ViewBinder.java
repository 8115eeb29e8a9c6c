/*
 * Ties the five view fields of a ModifyPawActivity to the views with the matching ids in its
 * layout, then lets them go again. bind looks up each id through the finder, which reports the
 * quoted field description if a required view is absent, and casts the view to the field's type.
 * unbind sets the same five fields back to null.
 */
package com.velmerex.sfnemm.ui.layout;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.velmerex.sfnemm.R;
import com.velmerex.sfnemm.ui.view.ActionBarView;

public class ModifyPawActivity$$ViewBinder<T extends ModifyPawActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.actionBar, "field 'abv'");
    target.abv = finder.castView(view, R.id.actionBar, "field 'abv'");
    view = finder.findRequiredView(source, R.id.etfOldPaw, "field 'etfOldPaw'");
    target.etfOldPaw = finder.castView(view, R.id.etfOldPaw, "field 'etfOldPaw'");
    view = finder.findRequiredView(source, R.id.etfNewPaw, "field 'etfNewPaw'");
    target.etfNewPaw = finder.castView(view, R.id.etfNewPaw, "field 'etfNewPaw'");
    view = finder.findRequiredView(source, R.id.etfVerifyNewPaw, "field 'etfVerifyNewPaw'");
    target.etfVerifyNewPaw = finder.castView(view, R.id.etfVerifyNewPaw, "field 'etfVerifyNewPaw'");
    view = finder.findRequiredView(source, R.id.save_btn, "field 'btnfSave'");
    target.btnfSave = finder.castView(view, R.id.save_btn, "field 'btnfSave'");
  }

  /**
   * Clears exactly the fields that bind sets, so after unbind the activity holds no reference to
   * these views.
   */
  @Override
  public void unbind(T target) {
    target.abv = null;
    target.etfOldPaw = null;
    target.etfNewPaw = null;
    target.etfVerifyNewPaw = null;
    target.btnfSave = null;
  }
}
