// Small working replacement for the app store's open-SDK bridge, written from this app's calls:
// only the check whether the app store is installed, asked of the package manager.
package com.tencent.external.tmassistantsdk;

import android.content.pm.PackageManager;

import com.tencent.external.tmassistantbase.util.AppContextHolder;

public class TMAssistantCallYYB_V1 {
    private static final TMAssistantCallYYB_V1 instance = new TMAssistantCallYYB_V1();

    public static TMAssistantCallYYB_V1 getInstance() {
        return instance;
    }

    /** 0: installed, 1: not installed. */
    public int checkQQDownloaderInstalled() {
        try {
            AppContextHolder.getInstance().getContext().getPackageManager().getPackageInfo("com.tencent.android.qqdownloader", 0);
            return 0;
        } catch (PackageManager.NameNotFoundException e) {
            return 1;
        }
    }
}
