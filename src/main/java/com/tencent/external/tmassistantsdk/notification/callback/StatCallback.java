/*
 * Receives a statistics report outcome; errorCode is zero on success, otherwise a transport or
 * server error code.
 */
package com.tencent.external.tmassistantsdk.notification.callback;

import com.tencent.external.tmassistantbase.jce.StatReportRequest;
import com.tencent.external.tmassistantbase.jce.StatReportResponse;

public interface StatCallback {
	void onFinish(StatReportRequest request, StatReportResponse response, int errorCode);
}
