/*
 * Access-ordered map of soft bitmap references for a ThumbnailCache. It holds at most memoryCount
 * entries, the same limit BitmapMemoryCache uses, and each insert beyond that drops the least
 * recently used reference.
 */
package com.tencent.external.tmassistantsdk.notification.thumbnail;

import java.util.LinkedHashMap;
import java.util.Map;

class SoftReferenceCache extends LinkedHashMap<String, CachedBitmapRef> {
    final ThumbnailCache owner;

    SoftReferenceCache(ThumbnailCache owner, int initialCapacity, float loadFactor, boolean accessOrder) {
        super(initialCapacity, loadFactor, accessOrder);
        this.owner = owner;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<String, CachedBitmapRef> entry) {
        return size() > this.owner.memoryCount;
    }
}
