/*
 * Starts downloading the fixed downloader package for a call described by
 * TMAssistantCallYYBParamStruct, using its via value, and installs the file at once when the start
 * call returns 4. It records on the manager that a download was requested, along with the raw
 * start result, and sets isFromStartUpdate once an install has started.
 */
package com.tencent.external.tmselfupdatesdk;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.external.tmassistantbase.aidl.TMAssistantDownloadTaskInfo;
import com.tencent.external.tmassistantbase.common.download.TMAssistantDownloadConst;
import com.tencent.external.tmassistantbase.util.TMLog;
import com.tencent.external.tmassistantsdk.TMAssistantCallYYBParamStruct;

class YybDownloadTask implements Runnable {
    final TMSelfUpdateManager manager;
    final TMAssistantCallYYBParamStruct callParams;

    YybDownloadTask(TMSelfUpdateManager manager, TMAssistantCallYYBParamStruct callParams) {
        this.manager = manager;
        this.callParams = callParams;
    }

    @Override
    public void run() {
        try {
            if (this.manager.getDownloadClient(false) != null) {
                Bundle bundle = new Bundle();
                bundle.putString(TMAssistantDownloadConst.PARAM_APPID, "50801");
                bundle.putString(TMAssistantDownloadConst.PARAM_TASK_PACKNAME, "com.tencent.android.qqdownloader");
                bundle.putString(TMAssistantDownloadConst.PARAM_CHANNELID, this.manager.mYybChannelId);
                bundle.putString(TMAssistantDownloadConst.PARAM_VIA, this.callParams.via);
                bundle.putByte(TMAssistantDownloadConst.PARAM_DOWNLOADTYPE, (byte) 2);
                int startDownloadTask = this.manager.getDownloadClient(false).startDownloadTask(this.manager.yybDownloadUrl, 2, "application/vnd.android.package-archive", null, null, bundle);
                // Both fields are written only after startDownloadTask returns, so a throw from
                // that call leaves them unchanged.
                this.manager.yybDownloadRequested = true;
                this.manager.yybDownloadResult = startDownloadTask;
                TMLog.i("TMSelfUpdateManager", "startDownloadTask result :" + startDownloadTask);
                // Any result other than 4 ends the task here, after the fields above are set.
                if (4 == startDownloadTask) {
                    TMAssistantDownloadTaskInfo downloadTaskState = this.manager.getDownloadClient(false).getDownloadTaskState(this.manager.yybDownloadUrl);
                    if (downloadTaskState != null) {
                        String yybPath = downloadTaskState.mSavePath;
                        TMLog.i("TMSelfUpdateManager", "yyb apk has yet exists：url:" + this.manager.yybDownloadUrl + ";  yybpath:" + yybPath);
                        if (!TextUtils.isEmpty(yybPath)) {
                            Log.i("TMSelfUpdateManager", "test0629 startInstall111 yybPath=" + yybPath);
                            this.manager.startInstall(yybPath, "com.tencent.android.qqdownloader", this.manager.updateType);
                            // isFromStartUpdate is set only after startInstall returns, so a throw
                            // from startInstall or an empty save path leaves it at its prior
                            // value.
                            this.manager.isFromStartUpdate = true;
                            TMLog.i("TMSelfUpdateManager", "isFromStartUpdate;startUpdate():" + this.manager.isFromStartUpdate);
                        }
                    }
                }
            }
        } catch (Throwable throwable) {
            // Failures are only logged here; unlike ApkUpdateDownloadTask, no state change is
            // reported to listeners.
            TMLog.e("TMSelfUpdateManager", "exception:", throwable);
            throwable.printStackTrace();
        }
    }
}
