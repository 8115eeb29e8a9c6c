// Small working replacement for the self-update SDK's app-store download listener, written from this
// app's calls.
package com.tencent.external.tmselfupdatesdk;

public interface YYBDownloadListener {
    void onCheckDownloadYYBState(String url, int state, long receiveDataLen, long totalDataLen);

    void onDownloadYYBProgressChanged(String url, long receiveDataLen, long totalDataLen);

    void onDownloadYYBStateChanged(String url, int state, int errorCode, String errorMsg);
}
