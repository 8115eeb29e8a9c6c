package com.tencent.external.tmassistantsdk.notification.task;

import android.graphics.Bitmap;

/**
 * Called with the loaded bitmap, or null on failure, just before the task finishes.
 */
public interface BitmapCallback {
    void onBitmap(Bitmap bitmap);
}
