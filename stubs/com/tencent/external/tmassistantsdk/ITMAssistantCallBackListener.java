// Small working replacement for the app store's open-SDK callback, written from this app's calls.
package com.tencent.external.tmassistantsdk;

public interface ITMAssistantCallBackListener {
    void OnDownloadTaskStateChanged(TMAssistantCallYYBParamStruct param, int state, int errorCode, String errorMsg);

    void OnDownloadTaskProgressChanged(TMAssistantCallYYBParamStruct param, long receiveDataLen, long totalDataLen);

    void OnQQDownloaderInvalid();

    void OnServiceFree();
}
