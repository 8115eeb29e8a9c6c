/*
 * A Serializable holder for one picked image path, so a list of these can travel as an intent
 * extra.
 */
package com.velmerex.sfnemm.view.imagepicker.bean;

import java.io.Serializable;

/**
 * 选中的图片
 */
public class ImageItem implements Serializable {
    private String path;

    public ImageItem(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
