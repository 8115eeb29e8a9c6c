/*
 * Gives ViewPager swipes a depth effect, where pages at or left of centre draw normally and pages
 * off screen are hidden.
 */
package com.velmerex.sfnemm.view.GalleryViewPager;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 滑动效果: the leaving page stays in place while it fades out and shrinks to MIN_SCALE.
 */
public class DepthPageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.75f;

    @Override
    public void transformPage(View view, float position) {
        if (position < -1 || position > 1) {
            view.setAlpha(0);
        } else if (position <= 0) {
            view.setAlpha(1);
            view.setTranslationX(0);
            view.setScaleX(1);
            view.setScaleY(1);
        } else {
            // At position 0.5 the scale is 0.75 + 0.25 × 0.5 = 0.875 and alpha is 0.5, and at 1 it
            // reaches MIN_SCALE with alpha 0.
            float scale = MIN_SCALE + (1 - MIN_SCALE) * (1 - position);
            view.setAlpha(1 - position);
            // Shifting by width × -position cancels the pager's own scroll, so the page keeps its
            // place.
            view.setTranslationX(view.getWidth() * -position);
            view.setScaleX(scale);
            view.setScaleY(scale);
        }
    }
}
