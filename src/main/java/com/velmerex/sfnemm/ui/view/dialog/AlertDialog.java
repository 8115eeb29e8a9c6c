/*
 * Wraps a Dialog built from dialog_alert behind a fluent builder. The constructor only stores the
 * context; builder creates the dialog and finds its views, the setters fill them, and show
 * displays it. Each button closes the dialog before it calls the caller's listener.
 * createInputDialog reuses the same builder for a one-line text input whose confirm submits the
 * profile edit.
 */
package com.velmerex.sfnemm.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.velmerex.sfnemm.R;
import com.velmerex.sfnemm.model.InputBean;
import com.velmerex.sfnemm.multilingual.LanguageEntity;
import com.velmerex.sfnemm.ui.layout.PersonalActivity;
import com.velmerex.sfnemm.until.App;
import com.velmerex.sfnemm.until.Toast;

/**
 * 提示对话框: new AlertDialog(ctx).builder().setMsg(..).setPositiveButton(..).show()
 */
public class AlertDialog {
    private Context context;
    private Dialog dialog;
    private TextView txtTitle, txtMsg;
    private Button btnNeg, btnPos;

    public AlertDialog(Context context) {
        this.context = context;
    }

    /**
     * Must come before every setter and show, since it creates the dialog and the views they use;
     * calling it again replaces them.
     */
    public AlertDialog builder() {
        dialog = new Dialog(context, R.style.dialog_plain);
        dialog.setContentView(R.layout.dialog_alert);
        txtTitle = (TextView) dialog.findViewById(R.id.dialog_title);
        txtMsg = (TextView) dialog.findViewById(R.id.dialog_msg);
        btnNeg = (Button) dialog.findViewById(R.id.rlfCancle);
        btnPos = (Button) dialog.findViewById(R.id.dialog_confirm);
        return this;
    }

    public AlertDialog setTitle(String title) {
        txtTitle.setText(title);
        txtTitle.setVisibility(View.VISIBLE);
        return this;
    }

    public AlertDialog setMsg(String msg) {
        txtMsg.setText(msg);
        return this;
    }

    public AlertDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public AlertDialog setPositiveButton(String text, View.OnClickListener listener) {
        setButton(btnPos, text, listener);
        return this;
    }

    public AlertDialog setNegativeButton(String text, View.OnClickListener listener) {
        setButton(btnNeg, text, listener);
        return this;
    }

    public void show() {
        dialog.show();
    }

    //按钮点击后关闭对话框，再执行调用者的事件
    private void setButton(Button button, String text, final View.OnClickListener listener) {
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // A null listener gives a button that only closes the dialog, as the input
                // dialog's cancel button does.
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }

    /**
     * 我的资料输入框: type 为修改类型(1姓名 3地址 4手机)，确定后经 PersonalActivity.modify 提交
     */
    public static Dialog createInputDialog(final Context context, final String title, final int type, String text) {
        // The confirm button gets null here because its listener is replaced below. The message
        // view is hidden and the input is shown in its place. The dialog is returned unshown, for
        // the caller to show.
        final LanguageEntity language = App.getLanguageEntity();
        final AlertDialog alert = new AlertDialog(context).builder().setTitle(title)
                .setNegativeButton(language.getCancel(), null)
                .setPositiveButton(language.getConfirm(), null);
        final EditText edtInput = (EditText) alert.dialog.findViewById(R.id.dialog_input);
        alert.txtMsg.setVisibility(View.GONE);
        edtInput.setVisibility(View.VISIBLE);
        edtInput.setHint(language.getTip_input_xx() + title + language.getTip_mine_input_limit());
        edtInput.setText(text);
        // Replaces the closing click: an empty field is refused and the dialog stays open.
        alert.btnPos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming first means input made only of spaces counts as empty, and the
                // submitted value has no outer spaces; for example, "  Tom " is sent as "Tom".
                String value = edtInput.getText().toString().trim();
                if (value.equals("")) {
                    Toast.show(context, language.getTip_input_empry(), 2000);
                    return;
                }
                alert.dialog.dismiss();
                // type and title go into the InputBean unchanged, so the receiver can tell which
                // profile field the value belongs to. The dialog is already closed when this runs.
                PersonalActivity.modify(null, new InputBean(type, title, value));
            }
        });
        return alert.dialog;
    }
}
