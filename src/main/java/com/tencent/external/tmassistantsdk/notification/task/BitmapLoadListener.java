/*
 * Forwards thumbnail-load outcomes to the owning BitmapTask as result codes. A usable bitmap
 * finishes with 0 and that bitmap, a null request with -4, a missing or recycled bitmap with -5,
 * and a failed request with -2.
 */
package com.tencent.external.tmassistantsdk.notification.task;

import com.tencent.external.tmassistantsdk.notification.thumbnail.ThumbnailRequest;
import com.tencent.external.tmassistantsdk.notification.thumbnail.ThumbnailRequestListener;

class BitmapLoadListener implements ThumbnailRequestListener {
    final BitmapTask owner;

    BitmapLoadListener(BitmapTask owner) {
        this.owner = owner;
    }

    @Override
    public void onRequestCompleted(ThumbnailRequest request) {
        if (request == null) {
            this.owner.finishWithBitmap(-4, null);
        } else if (request.bitmap != null && !request.bitmap.isRecycled()) {
            this.owner.finishWithBitmap(0, request.bitmap);
        } else {
            this.owner.finishWithBitmap(-5, request.bitmap);
        }
    }

    @Override
    public void onRequestFailed(ThumbnailRequest request) {
        this.owner.finishWithBitmap(-2, null);
    }
}
