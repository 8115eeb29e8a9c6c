package com.velmerex.sfnemm.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 圆形头像 (the round image view of de.hdodenhof:circleimageview).
 */
public class CircleImageView extends de.hdodenhof.circleimageview.CircleImageView {

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
