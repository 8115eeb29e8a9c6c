/*
 * Looks up the installed host package's sourceDir through the package manager, stores
 * ApkMd5Util.getCutEocdMd5 of that file on the manager's mCutEocdMd5 field, and logs the value.
 */
package com.tencent.external.tmselfupdatesdk;

import com.tencent.external.tmassistantbase.util.AppContextHolder;
import com.tencent.external.tmassistantbase.util.TMLog;
import com.tencent.yybsdk.apkpatch2.utils.ApkMd5Util;

class ApkEocdMd5Task implements Runnable {
    final TMSelfUpdateManager manager;

    ApkEocdMd5Task(TMSelfUpdateManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        try {
            // getPackageInfo throws if hostPackageName is not installed, and any exception skips
            // both the assignment and the log.
            this.manager.mCutEocdMd5 = ApkMd5Util.getCutEocdMd5(AppContextHolder.getInstance().getContext().getPackageManager().getPackageInfo(this.manager.hostPackageName, 0).applicationInfo.sourceDir);
            TMLog.i("TMSelfUpdateManager", "mCutEocdMd5: " + this.manager.mCutEocdMd5);
        } catch (Exception e) {
            // md5 stays unset when the host apk can't be read
        }
    }
}
