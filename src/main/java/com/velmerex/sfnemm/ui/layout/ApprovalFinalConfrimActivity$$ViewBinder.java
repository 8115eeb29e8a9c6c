/*
 * Binds three views of the approval confirmation layout into the activity's fields and clears them
 * again. bind looks up each view by id in the source and casts it to the field's widget type, and
 * unbind sets the same three fields to null, so the activity must not touch them after unbinding.
 */
package com.velmerex.sfnemm.ui.layout;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velmerex.sfnemm.R;

public class ApprovalFinalConfrimActivity$$ViewBinder<T extends ApprovalFinalConfrimActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is required: ButterKnife fails with the quoted field description if the id is
   * missing from the layout or the view has the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edt_spopinion_detial, "field 'edt_spopinion_detial'");
    target.edt_spopinion_detial = (TextView) finder.castView(view, R.id.edt_spopinion_detial, "field 'edt_spopinion_detial'");
    view = finder.findRequiredView(source, R.id.rl_spcancl, "field 'rl_spcancl'");
    target.rl_spcancl = (RelativeLayout) finder.castView(view, R.id.rl_spcancl, "field 'rl_spcancl'");
    view = finder.findRequiredView(source, R.id.rl_spconfirm, "field 'rl_spconfirm'");
    target.rl_spconfirm = (RelativeLayout) finder.castView(view, R.id.rl_spconfirm, "field 'rl_spconfirm'");
  }

  /**
   * Called from the activity's onDestroy through ButterKnife.unbind, after which the three fields
   * are null.
   */
  @Override public void unbind(T target) {
    target.edt_spopinion_detial = null;
    target.rl_spcancl = null;
    target.rl_spconfirm = null;
  }
}
