/*
 * Access-ordered map that holds strong bitmap references for a ThumbnailCache and evicts by memory
 * use and then by count. While the owner's memorySize in KB exceeds maxSize, the eldest bitmap is
 * dropped and its bytes are subtracted. Otherwise, once more than memoryCount entries are held,
 * the eldest is moved into the owner's soft-reference cache instead of being lost.
 */
package com.tencent.external.tmassistantsdk.notification.thumbnail;

import android.graphics.Bitmap;

import com.tencent.external.tmassistantbase.util.TMLog;

import java.util.LinkedHashMap;
import java.util.Map;

class BitmapMemoryCache extends LinkedHashMap<String, Bitmap> {
    final ThumbnailCache owner;

    BitmapMemoryCache(ThumbnailCache owner, int initialCapacity, float loadFactor, boolean accessOrder) {
        super(initialCapacity, loadFactor, accessOrder);
        this.owner = owner;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<String, Bitmap> entry) {
        boolean result = false;
        // memorySize is in bytes and maxSize in KB, and the division truncates. With maxSize
        // 12800, eviction starts at 13,108,224 bytes (12801 × 1024). Only one entry leaves per
        // put, so usage can stay above the budget.
        if (this.owner.memorySize / 1024 > this.owner.maxSize) {
            if (!(entry == null || entry.getValue() == null)) {
                ThumbnailCache thumbnailCache = this.owner;
                // Height times row bytes matches the amount putThumbnail added for this bitmap,
                // which keeps the total consistent.
                thumbnailCache.memorySize -= (long) (entry.getValue().getHeight() * entry.getValue().getRowBytes());
            }
            result = true;
        } else if (size() > this.owner.memoryCount) {
            // Demote the eldest bitmap to the soft-reference cache
            this.owner.softCache.put(entry.getKey(), new CachedBitmapRef(entry.getKey(), entry.getValue(), this.owner.refQueue));
            TMLog.d("GodFather", "ThumbnailCache mBitmapLinkedHashMap removeEldestEntry key is " + entry.getKey() + " add to mBitmapSoftReferenceLinkedHashMap");
            result = true;
        }
        return result;
    }
}
