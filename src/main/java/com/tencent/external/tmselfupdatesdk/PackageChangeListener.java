/*
 * Reacts to package install events by re-running the self-update scheduler 3000 ms after the fixed
 * downloader package is added. Events seen in a process whose name contains
 * TMAssistantDownloadSDKService are ignored.
 */
package com.tencent.external.tmselfupdatesdk;

import android.os.Handler;

import com.tencent.external.tmassistantbase.common.PackageInstallListener;
import com.tencent.external.tmassistantbase.util.TMLog;

class PackageChangeListener implements PackageInstallListener {
    final TMSelfUpdateManager manager;

    PackageChangeListener(TMSelfUpdateManager manager) {
        this.manager = manager;
    }

    @Override
    public void onPackageAction(String pkgName, int action) {
        TMLog.i("TMSelfUpdateManager", "enter");
        String curProcName = this.manager.getCurProcessName();
        TMLog.i("TMSelfUpdateManager", " installTest processName=" + curProcName);
        // A null process name counts as a normal process, so its events are still handled.
        if (curProcName == null || !curProcName.contains("TMAssistantDownloadSDKService")) {
            if (action == 1) {
                TMLog.i("TMSelfUpdateManager", "packageAction == PackageInstallReceiver.PACKAGE_ADDED");
                if (pkgName.equals("com.tencent.android.qqdownloader")) {
                    // new Handler() binds to the calling thread's Looper, so this callback must
                    // run on a thread that has one.
                    new Handler().postDelayed(new DelayedSchedulerTask(this), 3000);
                }
            }
            TMLog.i("TMSelfUpdateManager", "exit");
        }
    }
}
