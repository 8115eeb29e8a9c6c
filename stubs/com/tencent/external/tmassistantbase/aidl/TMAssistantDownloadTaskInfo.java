// Small working replacement for the assistant SDK's download task state, written from this app's
// calls.
package com.tencent.external.tmassistantbase.aidl;

public class TMAssistantDownloadTaskInfo {
    /** 4: finished. */
    public int mState;
    public String mSavePath;
    public long mReceiveDataLen;
    public long mTotalDataLen;
}
