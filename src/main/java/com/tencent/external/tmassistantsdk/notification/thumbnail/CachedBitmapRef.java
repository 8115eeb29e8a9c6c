/*
 * Soft reference to a cached bitmap that also keeps its cache key. When the collector clears the
 * bitmap and the reference is polled from the queue, the soft-cache entry can then be removed by
 * that key.
 */
package com.tencent.external.tmassistantsdk.notification.thumbnail;

import android.graphics.Bitmap;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;

public class CachedBitmapRef extends SoftReference<Bitmap> {
    public String key;

    public CachedBitmapRef(String key, Bitmap bitmap, ReferenceQueue<Bitmap> queue) {
        super(bitmap, queue);
        this.key = null;
        this.key = key;
    }
}
