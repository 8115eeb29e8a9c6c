// Stand-in for the client of the app store's download service: that service runs in the app
// store's own process, which this build has no way to reach, so TMSelfUpdateManager has no client
// (getDownloadClient gives null) and the download tasks report that.
package com.tencent.external.tmselfupdatesdk;

import android.os.Bundle;

import com.tencent.external.tmassistantbase.aidl.TMAssistantDownloadTaskInfo;

public interface DownloadSDKClient {
    /** 4: the file is already downloaded. */
    int startDownloadTask(String url, int priority, String mimeType, String savePath, Object extra, Bundle params);

    TMAssistantDownloadTaskInfo getDownloadTaskState(String url);

    void pauseDownloadTask(String url);
}
