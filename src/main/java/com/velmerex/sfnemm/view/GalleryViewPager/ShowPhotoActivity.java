/*
 * Shows a full-screen black pager of images that Glide loads from the URL list in the launching
 * intent, opening at the requested index. The adapter builds a fresh ImageView for each page when
 * the page is instantiated and removes it from the container when the page is destroyed.
 */
package com.velmerex.sfnemm.view.GalleryViewPager;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * 查看单据图片: pages through the URLs of extra "images", starting at extra "position".
 */
public class ShowPhotoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ArrayList<String> images = getIntent().getStringArrayListExtra("images");
        GalleryViewPager pager = new GalleryViewPager(this, null);
        pager.setBackgroundColor(Color.BLACK);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is its own ImageView, so an identity check is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView img = new ImageView(ShowPhotoActivity.this);
                // Glide ties the load to this activity's lifecycle, so the load stops when the
                // activity is destroyed.
                Glide.with(ShowPhotoActivity.this).load(images.get(position)).into(img);
                container.addView(img, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return img;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Without a "position" extra the pager opens at the first image.
        pager.setCurrentItem(getIntent().getIntExtra("position", 0));
        setContentView(pager);
    }
}
