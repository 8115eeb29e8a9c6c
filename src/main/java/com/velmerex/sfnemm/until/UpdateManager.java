package com.velmerex.sfnemm.until;

import android.content.Context;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.tencent.external.tmselfupdatesdk.ITMSelfUpdateListener;
import com.tencent.external.tmselfupdatesdk.TMSelfUpdateManager;
import com.tencent.external.tmselfupdatesdk.model.TMSelfUpdateUpdateInfo;

import java.io.File;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Gets the update the self-update check reports: downloads its APK and hands it to the installer.
 */
public class UpdateManager {
    private static UpdateManager instance;
    private Context context;

    /** Receives the answer of the check that CheckAndGetClick starts. */
    private final ITMSelfUpdateListener listener = new ITMSelfUpdateListener() {
        @Override
        public void onUpdateInfoReceived(TMSelfUpdateUpdateInfo info) {
            if (info != null) {
                CheckAndGetClick(context, info);
            }
        }

        @Override
        public void onDownloadAppProgressChanged(long receiveDataLen, long totalDataLen) {
        }

        @Override
        public void onDownloadAppStateChanged(int state, int errorCode, String errorMsg) {
        }
    };

    public static synchronized UpdateManager getInstance() {
        if (instance == null) {
            instance = new UpdateManager();
        }
        return instance;
    }

    /**
     * With no info (as the update dialogs call it), checks again with this manager as the only
     * listener and comes back here with the answer. An info that reports an update (status 0, a
     * size above 0, a download URL) has its APK downloaded and opened with the package installer.
     */
    public void CheckAndGetClick(Context context, TMSelfUpdateUpdateInfo info) {
        this.context = context.getApplicationContext();
        if (info == null) {
            TMSelfUpdateManager sdk = TMSelfUpdateManager.getInstance();
            try {
                sdk.destroy();
                sdk.init(this.context, listener, null, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            sdk.checkSelfUpdate();
            return;
        }
        String url = info.getUpdateDownloadUrl();
        if (info.getStatus() != 0 || info.getNewApkSize() <= 0 || url == null || url.length() == 0) {
            return;
        }
        OkGo.get(url).tag(this).execute(new FileCallback() {
            @Override
            public void onSuccess(File file, Call call, Response response) {
                UpdateManager.this.context.startActivity(FileUtil.openFile(UpdateManager.this.context, file));
            }
        });
    }
}
