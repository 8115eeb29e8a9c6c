/*
 * Task that obtains a bitmap for a url and mode from ThumbnailManager, hands it to an optional
 * callback, and then finishes with a result code. start finishes at once with -3 when the mode is
 * -1 or the url is empty, and with 0 on an immediate usable bitmap. In other cases finishing is
 * left to loadListener, which ThumbnailManager receives.
 */
package com.tencent.external.tmassistantsdk.notification.task;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.tencent.external.tmassistantsdk.notification.thumbnail.ThumbnailManager;
import com.tencent.external.tmassistantsdk.notification.thumbnail.ThumbnailRequestListener;

public class BitmapTask extends Task {
    public BitmapCallback callback;
    public int mode;
    public ThumbnailRequestListener loadListener;
    public String url;

    public BitmapTask(String url, int mode) {
        this.callback = null;
        this.mode = -1;
        this.url = null;
        this.loadListener = new BitmapLoadListener(this);
        this.mode = mode;
        this.url = url;
    }

    /**
     * Shares its monitor with finishWithBitmap, so the callback cannot be swapped while a result
     * is being delivered.
     */
    public synchronized void setCallback(BitmapCallback callback) {
        this.callback = callback;
    }

    @Override
    public void start() {
        if (this.mode == -1 || TextUtils.isEmpty(this.url)) {
            finishWithBitmap(-3, null);
            return;
        }
        // A cached bitmap finishes at once; otherwise loadListener finishes the task later
        Bitmap bitmap = ThumbnailManager.getInstance().getThumbnail(this.url, this.mode, this.loadListener);
        if (bitmap != null && !bitmap.isRecycled()) {
            finishWithBitmap(0, bitmap);
        }
    }

    /**
     * The callback runs before finish, so it sees the bitmap before any listener learns the code.
     * Non-zero codes can still pass a bitmap; for -5 it is either a recycled one or null.
     */
    protected synchronized void finishWithBitmap(int ret, Bitmap bitmap) {
        if (this.callback != null) {
            this.callback.onBitmap(bitmap);
        }
        super.finish(ret);
    }
}
