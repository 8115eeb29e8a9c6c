/*
 * Receives the outcome of a push fetch; on failure both the request and the response may be null.
 */
package com.tencent.external.tmassistantsdk.notification.callback;

import com.tencent.external.tmassistantsdk.notification.protocol.jce.GetPushRequest;
import com.tencent.external.tmassistantsdk.notification.protocol.jce.GetPushResponse;

public interface PushCallback {
	void onFinish(GetPushRequest request, GetPushResponse response, boolean isSucc);
}
