/*
 * Starts the host app's self-update download through the manager's download client and installs
 * the file at once when it is already available. The manager's updateMethod picks the path: 4 or 5
 * fetch a patch and pass it to one of two patch-and-install routines, and 2 fetches a full APK and
 * installs it after writing the channel id. 1 reports no update, and any other value reports
 * failure. Each outcome goes to manager.notifyStateChanged as a TMSelfUpdateTaskState value plus a
 * TMSelfUpdateErrorCode value.
 */
package com.tencent.external.tmselfupdatesdk;

import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.external.tmapkupdatesdk.model.ApkUpdateDetail;
import com.tencent.external.tmassistantbase.aidl.TMAssistantDownloadTaskInfo;
import com.tencent.external.tmassistantbase.common.download.TMAssistantDownloadConst;
import com.tencent.external.tmassistantbase.util.TMLog;

class ApkUpdateDownloadTask implements Runnable {
    final TMSelfUpdateManager manager;
    final ApkUpdateDetail detail;

    ApkUpdateDownloadTask(TMSelfUpdateManager m, ApkUpdateDetail d) 
    {
        manager = m;
        detail = d;
    }

    @Override
    public void run() 
    {
        ApkUpdateDetail d2 = detail;
        try {
            // Both downloading branches share these package, channel and via values; they differ
            // only in the download type byte and the MIME type.
            Bundle bundle = new Bundle();
            bundle.putString(TMAssistantDownloadConst.PARAM_TASK_PACKNAME, manager.hostPackageName);
            bundle.putString(TMAssistantDownloadConst.PARAM_CHANNELID, manager.mHostChannelId);
            bundle.putString(TMAssistantDownloadConst.PARAM_VIA, manager.mScene);
            if (manager.updateMethod == 4 || manager.updateMethod == 5) {
                if (manager.getDownloadClient(true) != null) {
                    bundle.putByte(TMAssistantDownloadConst.PARAM_DOWNLOADTYPE, (byte) 3);
                    // Only a return of 4 is acted on here; for any other result this task reports
                    // nothing.
                    int startDownloadTask2 = manager.getDownloadClient(true).startDownloadTask(manager.hostDownloadUrl, 2, "application/tm.android.apkdiff", null, null, bundle);
                    TMLog.i("TMSelfUpdateManager", "apkPatch start download Result :" + startDownloadTask2);
                    if (4 == startDownloadTask2) {
                        TMAssistantDownloadTaskInfo downloadTaskState2 = manager.getDownloadClient(true).getDownloadTaskState(manager.hostDownloadUrl);
                        if (downloadTaskState2 != null) {
                            String patchPath = downloadTaskState2.mSavePath;
                            TMLog.i("TMSelfUpdateManager", "apkPatch has yet exists：url:" + manager.hostDownloadUrl + ";  patchPath:" + patchPath);
                            // patchAlgorithm 32 or 64 goes to patchGenInstallNew along with the
                            // detail, and every other value goes to patchGenInstallOld with the
                            // path alone.
                            if (d2.patchAlgorithm == 32 || d2.patchAlgorithm == 64) {
                                manager.patchGenInstallNew(d2, patchPath);
                            } else {
                                manager.patchGenInstallOld(patchPath);
                            }
                        }
                    }
                } else {
                    manager.notifyStateChanged(102, -18, "SelfUpdate failure, TMAssistantDownloadSDKClient_IS_NULL!");
                }
            } else if (manager.updateMethod == 2) {
                if (manager.getDownloadClient(true) != null) {
                    bundle.putByte(TMAssistantDownloadConst.PARAM_DOWNLOADTYPE, (byte) 1);
                    int startDownloadTask3 = manager.getDownloadClient(true).startDownloadTask(manager.hostDownloadUrl, 2, "application/vnd.android.package-archive", null, null, bundle);
                    TMLog.i("TMSelfUpdateManager", "newapk start download Result :" + startDownloadTask3);
                    if (4 == startDownloadTask3) {
                        TMAssistantDownloadTaskInfo downloadTaskState3 = manager.getDownloadClient(true).getDownloadTaskState(manager.hostDownloadUrl);
                        if (downloadTaskState3 != null) {
                            String apkPath = downloadTaskState3.mSavePath;
                            TMLog.i("TMSelfUpdateManager", "newapk has yet exists：url:" + manager.hostDownloadUrl + "; apkPath:" + apkPath);
                            // An empty save path is reported as -19 with the getSavePath message,
                            // the same code that is used when the task state itself is null.
                            if (!TextUtils.isEmpty(apkPath)) {
                                TMLog.i("TMSelfUpdateManager", "genNewPkgProcess overwriteChannelid = " + ((int) manager.overwriteChannelid));
                                // writeChannelIdAfterUpdate runs on the file before startInstall,
                                // and success 100 is reported as soon as startInstall returns.
                                manager.writeChannelIdAfterUpdate(apkPath);
                                manager.startInstall(apkPath, manager.hostPackageName, manager.updateType);
                                manager.notifyStateChanged(100, 0, "SelfUpdate success !");
                            } else {
                                manager.notifyStateChanged(102, -19, "SelfUpdate failure, SelfUpdateSDKErrorCode_getSavePath_IS_NULL!");
                            }
                        } else {
                            manager.notifyStateChanged(102, -19, "SelfUpdate failure, SelfUpdateSDKErrorCode_GetDownloadTaskState_IS_NULL!");
                        }
                    }
                } else {
                    manager.notifyStateChanged(102, -18, "SelfUpdate failure, TMAssistantDownloadSDKClient_IS_NULL!");
                }
            } else if (manager.updateMethod == 1) {
                // This case reports success state 100 with error code -15, so a listener must
                // check the code to tell "no update" apart from a real update.
                manager.notifyStateChanged(100, -15, "SelfUpdate success, NO Update!");
            } else {
                manager.notifyStateChanged(102, -20, "SelfUpdate failure, UNKNOWN EXCEPTION!");
            }
        } catch (Throwable throwable) {
            // Because the catch takes Throwable, errors as well as exceptions end as failure 102
            // with code -20 and do not escape the runnable.
            manager.notifyStateChanged(102, -20, "SelfUpdate failure, UNKNOWN EXCEPTION!");
            TMLog.e("TMSelfUpdateManager", "exception:", throwable);
            throwable.printStackTrace();
        }
    }
}
