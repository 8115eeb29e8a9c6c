/*
 * Builds a chainable loading dialog: create makes the dialog and looks up its views, the setters
 * set style, text and progress and return this, and show or dismiss drive the underlying Dialog. A
 * typical call is create(ctx).setStyle(..).setLabel(..).show(). The spinner and the ring share one
 * slot, and setStyle picks which one is visible.
 */
package com.velmerex.sfnemm.ui.view.KProgressHUD;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velmerex.sfnemm.R;

/**
 * 加载框: a dialog with a spinner (or a progress ring) and a label.
 */
public class KProgressHUD {

    public enum Style {
        SPIN_INDETERMINATE, ANNULAR_DETERMINATE
    }

    private Dialog mDialog;
    private ProgressBar mSpin;
    private ProgressBar mAnnular;
    private TextView mLabel;
    private TextView mDetails;

    /**
     * The constructor is private, so create is the only entry. The window gets a transparent
     * background and no dim, so only the layout's own box shows. Touches outside and the back key
     * both leave it open until setCancellable(true) is called.
     */
    private KProgressHUD(Context context) {
        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(context).inflate(R.layout.view_kprogresshud, null);
        mDialog.setContentView(view);
        Window window = mDialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setDimAmount(0f);
        mDialog.setCanceledOnTouchOutside(false);
        mSpin = (ProgressBar) view.findViewById(R.id.hud_spin);
        mAnnular = (ProgressBar) view.findViewById(R.id.hud_annular);
        mLabel = (TextView) view.findViewById(R.id.hud_label);
        mDetails = (TextView) view.findViewById(R.id.hud_details);
        setCancellable(false);
    }

    public static KProgressHUD create(Context context) {
        return new KProgressHUD(context);
    }

    public KProgressHUD setStyle(Style style) {
        boolean annular = style == Style.ANNULAR_DETERMINATE;
        mAnnular.setVisibility(annular ? View.VISIBLE : View.GONE);
        mSpin.setVisibility(annular ? View.GONE : View.VISIBLE);
        return this;
    }

    /** Cancellable: the back key closes it. */
    public KProgressHUD setCancellable(boolean cancellable) {
        mDialog.setCancelable(cancellable);
        return this;
    }

    public KProgressHUD setLabel(String label) {
        setText(mLabel, label);
        return this;
    }

    public KProgressHUD setDetailsLabel(String details) {
        setText(mDetails, details);
        return this;
    }

    /**
     * Max and progress act only on the ring, so in spin style they change nothing visible. With a
     * max of 100, setProgress(25) fills a quarter.
     */
    public KProgressHUD setMaxProgress(int max) {
        mAnnular.setMax(max);
        return this;
    }

    public void setProgress(int progress) {
        mAnnular.setProgress(progress);
    }

    public KProgressHUD show() {
        mDialog.show();
        return this;
    }

    public boolean isShowing() {
        return mDialog.isShowing();
    }

    public void dismiss() {
        mDialog.dismiss();
    }

    /**
     * A null text hides the view; an empty string keeps it visible with no text.
     */
    private void setText(TextView view, String text) {
        view.setText(text);
        view.setVisibility(text == null ? View.GONE : View.VISIBLE);
    }
}
