/*
 * Pauses the task at the manager's yybDownloadUrl through getDownloadClient(false); it does
 * nothing when that returns null, and it logs and swallows any exception from the pause call.
 */
package com.tencent.external.tmselfupdatesdk;

import com.tencent.external.tmassistantbase.util.TMLog;

class PauseYybDownloadTask implements Runnable {
    final TMSelfUpdateManager manager;

    PauseYybDownloadTask(TMSelfUpdateManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if (this.manager.getDownloadClient(false) != null) {
            try {
                this.manager.getDownloadClient(false).pauseDownloadTask(this.manager.yybDownloadUrl);
            } catch (Exception e) {
                TMLog.e("TMSelfUpdateManager", "exception:", e);
                e.printStackTrace();
            }
        }
    }
}
