package com.velmerex.sfnemm.view.imagepicker;

import com.velmerex.sfnemm.view.imagepicker.loader.ImageLoader;
import com.velmerex.sfnemm.view.imagepicker.view.CropImageView;

/**
 * 图片选择设置 (single instance), read by ImageGridActivity
 */
public class ImagePicker {
    private static ImagePicker mInstance;

    private ImageLoader imageLoader;
    private CropImageView.Style style;
    private int focusWidth, focusHeight;//裁剪框大小,决定裁剪比例
    private int outPutX, outPutY;//裁剪后保存的图片大小

    public static ImagePicker getInstance() {
        if (mInstance == null) {
            mInstance = new ImagePicker();
        }
        return mInstance;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    /**
     * ImageGridActivity picks one image, which is the single mode asked for; there is no multi mode.
     */
    public void setMultiMode(boolean multiMode) {
    }

    public void setStyle(CropImageView.Style style) {
        this.style = style;
    }

    /**
     * A crop style set means the picked image is cropped.
     */
    public boolean isCrop() {
        return style != null;
    }

    public int getFocusWidth() {
        return focusWidth;
    }

    public void setFocusWidth(int focusWidth) {
        this.focusWidth = focusWidth;
    }

    public int getFocusHeight() {
        return focusHeight;
    }

    public void setFocusHeight(int focusHeight) {
        this.focusHeight = focusHeight;
    }

    public int getOutPutX() {
        return outPutX;
    }

    public void setOutPutX(int outPutX) {
        this.outPutX = outPutX;
    }

    public int getOutPutY() {
        return outPutY;
    }

    public void setOutPutY(int outPutY) {
        this.outPutY = outPutY;
    }
}
