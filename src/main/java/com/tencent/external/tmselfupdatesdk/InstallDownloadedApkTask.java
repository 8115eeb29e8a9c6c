/*
 * Gets the task state for yybDownloadUrl from getDownloadClient(false). When that state is 4 and
 * has a non-empty save path, it installs the saved file as the fixed downloader package with the
 * manager's updateType.
 */
package com.tencent.external.tmselfupdatesdk;

import android.text.TextUtils;

import com.tencent.external.tmassistantbase.aidl.TMAssistantDownloadTaskInfo;
import com.tencent.external.tmassistantbase.util.TMLog;

class InstallDownloadedApkTask implements Runnable {
    final TMSelfUpdateManager manager;

    InstallDownloadedApkTask(TMSelfUpdateManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        // With no client nothing happens; any failure inside is logged and swallowed, so the
        // caller gets no result.
        if (this.manager.getDownloadClient(false) != null) {
            try {
                TMAssistantDownloadTaskInfo downloadTaskState = this.manager.getDownloadClient(false).getDownloadTaskState(this.manager.yybDownloadUrl);
                if (downloadTaskState != null && downloadTaskState.mState == 4) {
                    String savePath = downloadTaskState.mSavePath;
                    if (!TextUtils.isEmpty(savePath)) {
                        this.manager.startInstall(savePath, "com.tencent.android.qqdownloader", this.manager.updateType);
                    }
                }
            } catch (Exception e) {
                TMLog.e("TMSelfUpdateManager", "exception:", e);
                e.printStackTrace();
            }
        }
    }
}
