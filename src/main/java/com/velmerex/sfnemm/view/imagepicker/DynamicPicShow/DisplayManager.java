/*
 * Holds the screen width in pixels, which reads 0 until initialize has run, so call initialize
 * before any reader uses it.
 */
package com.velmerex.sfnemm.view.imagepicker.DynamicPicShow;

import android.content.Context;

/**
 * 屏幕尺寸, kept for sizing the picture grid
 */
public class DisplayManager {
    private static int screenWidth;

    public static void initialize(Context context) {
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenWidth() {
        return screenWidth;
    }
}
