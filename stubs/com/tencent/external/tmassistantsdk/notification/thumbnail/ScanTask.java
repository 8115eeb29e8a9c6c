// Small working replacement for the push SDK's cache persisting step, written from this app's
// calls: saves the last use of every disk-cached thumbnail.
package com.tencent.external.tmassistantsdk.notification.thumbnail;

class ScanTask implements Runnable {
    final ThumbnailDownloader downloader;

    ScanTask(ThumbnailDownloader downloader) {
        this.downloader = downloader;
    }

    @Override
    public void run() {
        for (ThumbnailCache cache : downloader.caches) {
            cache.flush();
        }
    }
}
