// Small working replacement for the self-update SDK's push tap listener, written from this app's
// calls.
package com.tencent.external.tmselfupdatesdk;

public interface PushTouchListener {
    /** type 2: tapped. */
    void onPushTouchSuccess(int type, PushInfo pushInfo);
}
