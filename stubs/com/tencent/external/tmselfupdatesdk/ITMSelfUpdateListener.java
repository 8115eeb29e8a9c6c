// Small working replacement for the self-update SDK's app listener, written from this app's calls.
package com.tencent.external.tmselfupdatesdk;

import com.tencent.external.tmselfupdatesdk.model.TMSelfUpdateUpdateInfo;

public interface ITMSelfUpdateListener {
    void onUpdateInfoReceived(TMSelfUpdateUpdateInfo info);

    void onDownloadAppProgressChanged(long receiveDataLen, long totalDataLen);

    void onDownloadAppStateChanged(int state, int errorCode, String errorMsg);
}
