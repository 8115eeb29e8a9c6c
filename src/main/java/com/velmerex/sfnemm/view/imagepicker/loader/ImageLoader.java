package com.velmerex.sfnemm.view.imagepicker.loader;

import android.app.Activity;
import android.widget.ImageView;

/**
 * 图片加载器, used by the picker grid for its thumbnails
 */
public interface ImageLoader {
    void displayImage(Activity activity, String path, ImageView imageView, int width, int height);
}
