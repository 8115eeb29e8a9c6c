package com.velmerex.sfnemm.view.imagepicker.view;

/**
 * 裁剪框样式 (only the style setting; ImageGridActivity does the crop)
 */
public class CropImageView {
    public enum Style {
        RECTANGLE
    }
}
