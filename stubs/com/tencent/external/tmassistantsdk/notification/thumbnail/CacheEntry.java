// Small working replacement for the push SDK's thumbnail cache spec, written from this app's calls:
// label, memory capacity (width), disk file count (height) and decode size (quality).
package com.tencent.external.tmassistantsdk.notification.thumbnail;

class CacheEntry {
    final String label;
    final int width;
    final int height;
    final int quality;

    CacheEntry(String label, int width, int height, int quality) {
        this.label = label;
        this.width = width;
        this.height = height;
        this.quality = quality;
    }
}
