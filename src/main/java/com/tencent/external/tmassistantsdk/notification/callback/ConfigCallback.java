/*
 * Receives the outcome of a configuration fetch: the decoded request, the response and whether it
 * succeeded.
 */
package com.tencent.external.tmassistantsdk.notification.callback;

import com.tencent.external.tmassistantbase.jce.GetConfigRequest;
import com.tencent.external.tmassistantbase.jce.GetConfigResponse;

public interface ConfigCallback {
	void onFinish(GetConfigRequest request, GetConfigResponse response, boolean isSucc);
}
