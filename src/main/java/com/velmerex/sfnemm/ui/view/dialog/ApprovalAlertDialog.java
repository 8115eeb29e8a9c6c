/*
 * Builds an unshown dialog for editing an approval opinion, filled in with the current text; its
 * confirm button copies the edited text into the target EditText.
 */
package com.velmerex.sfnemm.ui.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.velmerex.sfnemm.R;
import com.velmerex.sfnemm.until.App;

/**
 * 审批意见输入框, on the screen of ApprovalConfirmDialogActivity (view_activity_approvalconfirmdialog);
 * confirm writes the text back into the page's opinion box.
 */
public class ApprovalAlertDialog {

    public static Dialog build(Activity owner, String opinion, final EditText target) {
        final Dialog dialog = new Dialog(owner, R.style.dialog_plain);
        dialog.setContentView(R.layout.view_activity_approvalconfirmdialog);
        final EditText edtOpinion = (EditText) dialog.findViewById(R.id.edt_spopinion_detial);
        edtOpinion.setHint(App.getLanguageEntity().getEnter_approval_opinion());
        // A null opinion leaves the box empty, so the hint shows.
        edtOpinion.setText(opinion);
        // One listener serves both buttons. Only confirm writes back, copying the text as typed
        // without trimming. Both buttons close the dialog, so cancel leaves the target unchanged.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.rl_spconfirm) {
                    target.setText(edtOpinion.getText().toString());
                }
                dialog.dismiss();
            }
        };
        dialog.findViewById(R.id.rl_spconfirm).setOnClickListener(listener);
        dialog.findViewById(R.id.rl_spcancl).setOnClickListener(listener);
        return dialog;
    }
}
