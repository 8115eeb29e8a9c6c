// Small working replacement for the push SDK's cache loading step, written from this app's calls:
// sets up (or rescans) the disk limit of every thumbnail cache.
package com.tencent.external.tmassistantsdk.notification.thumbnail;

class PersistTask implements Runnable {
    final ThumbnailDownloader downloader;

    PersistTask(ThumbnailDownloader downloader) {
        this.downloader = downloader;
    }

    @Override
    public void run() {
        for (ThumbnailCache cache : downloader.caches) {
            cache.limitDiskCache();
        }
    }
}
