/*
 * Starts a download of the fixed downloader package at yybDownloadUrl through
 * getDownloadClient(false) and records the enabled flag on the manager. The via value gets a
 * .wifipredownload suffix.
 */
package com.tencent.external.tmselfupdatesdk;

import android.os.Bundle;

import com.tencent.external.tmassistantbase.common.download.TMAssistantDownloadConst;
import com.tencent.external.tmassistantbase.util.TMLog;

class WifiPredownloadTask implements Runnable {
    final TMSelfUpdateManager manager;
    final boolean enabled;

    WifiPredownloadTask(TMSelfUpdateManager manager, boolean enabled) {
        this.manager = manager;
        this.enabled = enabled;
    }

    @Override
    public void run() {
        if (this.manager.getDownloadClient(false) != null) {
            try {
                // yybDownloadRequested is set before startDownloadTask runs, so it holds enabled
                // even when the start call throws.
                this.manager.yybDownloadRequested = this.enabled;
                Bundle bundle = new Bundle();
                bundle.putString(TMAssistantDownloadConst.PARAM_APPID, "50801");
                bundle.putString(TMAssistantDownloadConst.PARAM_TASK_PACKNAME, "com.tencent.android.qqdownloader");
                bundle.putString(TMAssistantDownloadConst.PARAM_CHANNELID, this.manager.mYybChannelId);
                bundle.putString(TMAssistantDownloadConst.PARAM_VIA, this.manager.mScene+".wifipredownload");
                bundle.putByte(TMAssistantDownloadConst.PARAM_DOWNLOADTYPE, (byte) 2);
                // Unlike YybDownloadTask, this discards the start result and attempts no install,
                // whatever the call returns.
                this.manager.getDownloadClient(false).startDownloadTask(this.manager.yybDownloadUrl, 2, "application/vnd.android.package-archive", null, null, bundle);
            } catch (Exception e) {
                TMLog.e("TMSelfUpdateManager", "exception:", e);
                e.printStackTrace();
            }
        }
    }
}
