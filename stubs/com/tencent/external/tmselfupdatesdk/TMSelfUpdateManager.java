// Stand-in for the self-update SDK's manager: the real one asks the app store's servers whether a
// newer build exists and has the store's download service fetch it. Neither can be reached from
// this build, so no answer ever arrives (updateDetail stays null), every check reports "no update"
// (status 0, size 0) and there is no download client. The local work is real: the hash of the
// installed apk, the watch for the app store being installed, the channel comment copy, the install.
package com.tencent.external.tmselfupdatesdk;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import com.tencent.external.tmapkupdatesdk.model.ApkUpdateDetail;
import com.tencent.external.tmassistantbase.aidl.TMAssistantDownloadTaskInfo;
import com.tencent.external.tmassistantbase.util.AppContextHolder;
import com.tencent.external.tmassistantbase.util.TMLog;
import com.tencent.external.tmselfupdatesdk.model.TMSelfUpdateUpdateInfo;
import com.tencent.external.tmselfupdatesdk.util.zip.ZipCommentTool;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TMSelfUpdateManager {
    private static final String TAG = "TMSelfUpdateManager";
    private static TMSelfUpdateManager instance;

    final List<WeakReference<ITMSelfUpdateListener>> listeners = new CopyOnWriteArrayList<WeakReference<ITMSelfUpdateListener>>();
    String hostPackageName;
    String mCutEocdMd5;
    String mHostChannelId;
    String mYybChannelId;
    String mScene;
    String hostDownloadUrl;
    String yybDownloadUrl;
    int updateMethod;
    int updateType;
    byte overwriteChannelid;
    boolean isFromStartUpdate;
    boolean yybDownloadRequested;
    int yybDownloadResult;

    /** The app store's answer about a newer build of this app. */
    private ApkUpdateDetail updateDetail;
    private YYBDownloadListener yybListener;
    private Context context;
    private BroadcastReceiver packageReceiver;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    public static synchronized TMSelfUpdateManager getInstance() {
        if (instance == null) {
            instance = new TMSelfUpdateManager();
        }
        return instance;
    }

    public void init(Context context, ITMSelfUpdateListener listener, YYBDownloadListener yybListener, Bundle params) {
        this.context = context.getApplicationContext();
        AppContextHolder.getInstance().setContext(this.context);
        hostPackageName = context.getPackageName();
        for (WeakReference<ITMSelfUpdateListener> reference : listeners) {
            if (reference.get() == null || reference.get() == listener) {
                listeners.remove(reference);
            }
        }
        listeners.add(new WeakReference<ITMSelfUpdateListener>(listener));
        this.yybListener = yybListener;
        if (packageReceiver == null) {
            final PackageChangeListener packageListener = new PackageChangeListener(this);
            packageReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    packageListener.onPackageAction(intent.getData().getSchemeSpecificPart(), 1);
                }
            };
            IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
            filter.addDataScheme("package");
            this.context.registerReceiver(packageReceiver, filter);
        }
        worker.execute(new ApkEocdMd5Task(this));
    }

    /** Answers on the main thread. */
    public void checkSelfUpdate() {
        ApkUpdateDetail detail = updateDetail;
        final TMSelfUpdateUpdateInfo info;
        if (detail == null) {
            info = new TMSelfUpdateUpdateInfo(0, 0, 0, null, null);
        } else {
            hostDownloadUrl = detail.url;
            updateMethod = detail.updateMethod;
            overwriteChannelid = detail.overwriteChannelid;
            info = new TMSelfUpdateUpdateInfo(0, detail.newApkSize, detail.patchSize, detail.url, detail.newFeature);
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (WeakReference<ITMSelfUpdateListener> reference : listeners) {
                    ITMSelfUpdateListener listener = reference.get();
                    if (listener != null) {
                        listener.onUpdateInfoReceived(info);
                    }
                }
            }
        });
    }

    public void destroy() {
        listeners.clear();
        yybListener = null;
        if (packageReceiver != null) {
            context.unregisterReceiver(packageReceiver);
            packageReceiver = null;
        }
    }

    /** The download service runs in the app store's process, out of reach here: no client. */
    DownloadSDKClient getDownloadClient(boolean forHostApk) {
        // The forHostApk argument is ignored, so the host apk and the app store apk alike get no
        // client here.
        return null;
    }

    String getCurProcessName() {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.pid == Process.myPid()) {
                    return process.processName;
                }
            }
        }
        return null;
    }

    void notifyStateChanged(int state, int errorCode, String errorMsg) {
        for (WeakReference<ITMSelfUpdateListener> reference : listeners) {
            ITMSelfUpdateListener listener = reference.get();
            if (listener != null) {
                listener.onDownloadAppStateChanged(state, errorCode, errorMsg);
            }
        }
    }

    void handleDownloadStateChanged(int state, int errorCode, String errorMsg) {
        YYBDownloadListener listener = yybListener;
        if (listener != null) {
            listener.onDownloadYYBStateChanged(yybDownloadUrl, state, errorCode, errorMsg);
        }
    }

    void onCheckYYBDownloaded(TMAssistantDownloadTaskInfo taskInfo) {
        YYBDownloadListener listener = yybListener;
        if (listener != null && taskInfo != null) {
            listener.onCheckDownloadYYBState(yybDownloadUrl, taskInfo.mState, taskInfo.mReceiveDataLen, taskInfo.mTotalDataLen);
        }
    }

    /** The patch reader of formats 32 and 64 is not in the tree, so the patch cannot be applied. */
    void patchGenInstallNew(ApkUpdateDetail detail, String patchPath) {
        // The patchPath argument is ignored: whatever the patch algorithm, every listener gets the
        // failure state with the patch data error code.
        notifyStateChanged(TMSelfUpdateTaskState.SelfUpdateSDKTaskState_FAIURE, TMSelfUpdateErrorCode.SelfUpdateSDKErrorCode_GenNewApk_patchfile_data_error, "SelfUpdate failure, no reader for patch algorithm " + detail.patchAlgorithm);
    }

    /** The old patch format is not in the tree either. */
    void patchGenInstallOld(String patchPath) {
        // The patchPath argument is ignored here too, and the failure is reported with the same
        // state and error code as for the newer formats.
        notifyStateChanged(TMSelfUpdateTaskState.SelfUpdateSDKTaskState_FAIURE, TMSelfUpdateErrorCode.SelfUpdateSDKErrorCode_GenNewApk_patchfile_data_error, "SelfUpdate failure, no reader for the old patch format");
    }

    /** With overwriteChannelid 1 the new apk gets the installed apk's zip comment (its channel id). */
    void writeChannelIdAfterUpdate(String apkPath) {
        if (overwriteChannelid != 1) {
            return;
        }
        try {
            ZipCommentTool.copyZipComment(context.getPackageManager().getApplicationInfo(hostPackageName, 0).sourceDir, apkPath);
        } catch (Exception e) {
            TMLog.e(TAG, "writeChannelIdAfterUpdate failed:", e);
        }
    }

    void startInstall(String apkPath, String packageName, int updateType) {
        // The packageName and updateType arguments only reach the log; the apk at apkPath goes to
        // the system installer as a file Uri in a new task.
        TMLog.i(TAG, "startInstall " + packageName + " updateType: " + updateType + " path: " + apkPath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
