/*
 * Binds ApprovalConfirmDialogActivity to its layout. bind finds the confirm row, the cancel row
 * and the opinion text box by id in the source and casts each into its target field; unbind sets
 * all three fields back to null. It adds no click handlers, since the activity attaches its own
 * listener after binding.
 */
package com.velmerex.sfnemm.ui.layout;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.velmerex.sfnemm.R;

public class ApprovalConfirmDialogActivity$$ViewBinder<T extends ApprovalConfirmDialogActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_spconfirm, "field 'rl_spconfirm'");
    target.rl_spconfirm = finder.<RelativeLayout>castView(view, R.id.rl_spconfirm, "field 'rl_spconfirm'");
    view = finder.findRequiredView(source, R.id.rl_spcancl, "field 'rl_spcancl'");
    target.rl_spcancl = finder.<RelativeLayout>castView(view, R.id.rl_spcancl, "field 'rl_spcancl'");
    view = finder.findRequiredView(source, R.id.edt_spopinion_detial, "field 'edt_spopinion_detial'");
    target.edt_spopinion_detial = finder.<EditText>castView(view, R.id.edt_spopinion_detial, "field 'edt_spopinion_detial'");
  }

  @Override public void unbind(T target) {
    target.rl_spconfirm = null;
    target.rl_spcancl = null;
    target.edt_spopinion_detial = null;
  }
}
