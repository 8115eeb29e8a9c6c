/*
 * A plain ViewPager subclass that adds no behaviour and passes both constructor arguments up.
 */
package com.velmerex.sfnemm.view.GalleryViewPager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 单据/图片滑动浏览的 ViewPager
 */
public class GalleryViewPager extends ViewPager {

    public GalleryViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
