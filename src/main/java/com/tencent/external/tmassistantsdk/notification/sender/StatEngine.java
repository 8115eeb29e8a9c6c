/*
 * Sends statistics reports one at a time and passes each outcome on to an outer StatCallback.
 * report starts a StatHttpRequest only when none is pending, and otherwise drops the data.
 * onFinish clears the pending request and forwards the result, so setListener must be called
 * before the first report finishes.
 */
package com.tencent.external.tmassistantsdk.notification.sender;

import com.tencent.external.tmassistantbase.jce.StatItem;
import com.tencent.external.tmassistantbase.jce.StatReportRequest;
import com.tencent.external.tmassistantbase.jce.StatReportResponse;
import com.tencent.external.tmassistantbase.util.LogUtil;
import com.tencent.external.tmassistantbase.util.TMLog;
import com.tencent.external.tmassistantsdk.notification.callback.StatCallback;

import java.util.ArrayList;

public class StatEngine implements StatCallback {

	protected static StatEngine instance = null;

	protected StatHttpRequest request = null;

	protected StatCallback listener = null;

	protected StatEngine() {
	}

	public static synchronized StatEngine getInstance() {
		if (instance == null) {
			instance = new StatEngine();
		}
		return instance;
	}

	public void setListener(StatCallback listener) {
		this.listener = listener;
	}

	public void report(ArrayList<StatItem> data) {
		if (request == null) {
			request = new StatHttpRequest();
			request.setListener(this);
			request.sendStatRequest(data);
		}
	}

	@Override
	public void onFinish(StatReportRequest statReportRequest,
			StatReportResponse response, int errorCode) {
		// Cleared before forwarding, so the listener may call report again from inside its
		// callback.
		request = null;
		LogUtil.info("GetSettingEngine", "jxlhPush onStatReportFinish  httpRequest = null");
		if (errorCode == 0) {
			TMLog.i("GetSettingEngine", "statRort is success");
		} else {
			TMLog.i("GetSettingEngine", "statRort is error");
		}
		listener.onFinish(statReportRequest, response, errorCode);
	}
}
