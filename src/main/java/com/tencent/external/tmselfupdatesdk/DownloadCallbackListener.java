/*
 * Relays download-service callbacks to a TMSelfUpdateManager. A state change with a non-null param
 * clears the manager's isFromStartUpdate flag, then passes state, error code and message to
 * handleDownloadStateChanged. Progress is passed to each live weakly held listener that implements
 * ITMSelfUpdateListener. The downloader-invalid and service-free callbacks only log.
 */
package com.tencent.external.tmselfupdatesdk;

import android.util.Log;

import com.tencent.external.tmassistantbase.util.TMLog;
import com.tencent.external.tmassistantsdk.ITMAssistantCallBackListener;
import com.tencent.external.tmassistantsdk.TMAssistantCallYYBParamStruct;

import java.lang.ref.WeakReference;

class DownloadCallbackListener implements ITMAssistantCallBackListener {

    /**
     * The manager's isFromStartUpdate flag is written here and its listeners collection is read
     * here.
     */
    final TMSelfUpdateManager manager;

    DownloadCallbackListener(TMSelfUpdateManager manager) {
        this.manager = manager;
    }

    @Override
    public void OnDownloadTaskStateChanged(TMAssistantCallYYBParamStruct param, int state, int errorCode,
            String errorMsg) {
        Log.i("TMSelfUpdateManager", "test0629 enter");
        Log.i("TMSelfUpdateManager", "test0629 state: " + state + "; errorCode: " + errorCode + "; errorMsg: " + errorMsg);
        Log.i("TMSelfUpdateManager", "test0629 param=" + param);
        // With a null param, the flag keeps its value and the manager is not told of the change;
        // only logging runs.
        if(param != null) {
            // The flag is cleared before the manager handles the change, so
            // handleDownloadStateChanged sees false.
            manager.isFromStartUpdate = false;

            TMLog.i("TMSelfUpdateManager", "mOpenSDKYYBStateListener;isFromStartUpdate:" + manager.isFromStartUpdate);

            manager.handleDownloadStateChanged(state, errorCode, errorMsg);

        }

        TMLog.i("TMSelfUpdateManager", "exit");
    }

    @Override
    public void OnDownloadTaskProgressChanged(TMAssistantCallYYBParamStruct param, long receiveDataLen, long totalDataLen) {
        TMLog.i("TMSelfUpdateManager", "enter");
        TMLog.i("TMSelfUpdateManager", "receiveDataLen: " + receiveDataLen + "; totalDataLen: " + totalDataLen);

        // Collected references are logged and skipped but left in the collection.
        for (WeakReference reference : manager.listeners) {
            Object listener = reference.get();
            if (listener == null) {
                TMLog.i("TMSelfUpdateManager", "listener = null");
            } else {
                if (listener instanceof ITMSelfUpdateListener) {
                    ((ITMSelfUpdateListener)listener).onDownloadAppProgressChanged(receiveDataLen, totalDataLen);
                }
            }
        }
        TMLog.i("TMSelfUpdateManager", "exit");
    }

    @Override
    public void OnQQDownloaderInvalid() {
        TMLog.i("TMSelfUpdateManager", "enter && exit");
    }

	@Override
	public void OnServiceFree() {
		TMLog.i("TMSelfUpdateManager", "enter && exit");
		
	}
}
