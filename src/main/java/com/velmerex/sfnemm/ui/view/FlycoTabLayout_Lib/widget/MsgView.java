/*
 * Draws the badge as a GradientDrawable with a corner radius of 100 dp, so a small badge renders
 * as a circle and a wider one as a pill.
 */
package com.velmerex.sfnemm.ui.view.FlycoTabLayout_Lib.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.velmerex.sfnemm.R;

/**
 * The badge of a tab (a round dot): setBackgroundColor recolours it and keeps it round.
 */
public class MsgView extends TextView {
    private final GradientDrawable background = new GradientDrawable();

    public MsgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        background.setCornerRadius(getResources().getDisplayMetrics().density * 100);
        background.setColor(getResources().getColor(R.color.widget_msg_bg));
        setBackground(background);
    }

    @Override
    public void setBackgroundColor(int color) {
        // Only the drawable's fill changes, so recolouring keeps the rounded shape instead of
        // replacing it with a flat background.
        background.setColor(color);
    }
}
