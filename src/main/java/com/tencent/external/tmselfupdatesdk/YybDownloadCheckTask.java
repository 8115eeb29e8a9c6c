/*
 * Reads the task state for yybDownloadUrl from getDownloadClient(false) and passes it unchecked to
 * manager.onCheckYYBDownloaded. A null client skips the call, and exceptions are logged and
 * swallowed.
 */
package com.tencent.external.tmselfupdatesdk;

import com.tencent.external.tmassistantbase.util.TMLog;

class YybDownloadCheckTask implements Runnable {
    final TMSelfUpdateManager manager;

    YybDownloadCheckTask(TMSelfUpdateManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if (this.manager.getDownloadClient(false) != null) {
            try {
                this.manager.onCheckYYBDownloaded(this.manager.getDownloadClient(false).getDownloadTaskState(this.manager.yybDownloadUrl));
            } catch (Exception e) {
                TMLog.e("TMSelfUpdateManager", "exception:", e);
                e.printStackTrace();
            }
        }
    }
}
