/*
 * Sends a log payload as an HTTP upload on the task executor and reports the outcome to the
 * caller's UploadCallback. Empty data or a failed submission reports false at once. Otherwise an
 * UploadTask performs the request later and reports the result itself.
 */
package com.tencent.hlyyb.common.report.upload;

import android.os.SystemClock;

import com.tencent.hlyyb.common.blacklist.TaskManager;
import com.tencent.hlyyb.common.net.http.HttpRequest;
import com.tencent.hlyyb.common.report.ActionSender;
import com.tencent.hlyyb.common.report.UploadCallback;
import com.tencent.hlyyb.common.util.NumberUtil;

import java.util.HashMap;
import java.util.Map;

public final class LogUploader extends ActionSender {
	UploadCallback listener;
	Object callback;

	@Override
	public final boolean send(byte[] data, int dataLen, boolean compress, boolean isRealtime, Object callback, UploadCallback callback2) {
		// Taken before the request is built, so the task's cost time covers queueing as well as
		// the request.
		long start = SystemClock.elapsedRealtime();
		boolean uploadTask = false;
		// The task made below copies these fields, so each upload reports to its own caller.
		this.listener = callback2;
		this.callback = callback;
		if (NumberUtil.isEmpty(data)) {
			callback2.onUploadFinished(uploadTask, this.callback);
		} else {
			Map headers = new HashMap();
			// The header carries dataLen as text, e.g. 512 becomes "512".
			headers.put("B-Length", "" + dataLen);
			String cmd = "CMD_LOG";

			// The realtime flag picks the report command sent in the HLReportCmd header.
			if (isRealtime) {
				cmd = "CMD_REALTIME_SPEED_LOG";
			}

			headers.put("HLReportCmd", cmd);

			String sessionId = NumberUtil.getSessionId();
			HttpRequest request = new HttpRequest("https://upload.example/upreport", false, headers, data, 20000, sessionId, false, 0, true, null);
			request.setCategory("event");
			UploadTask uploadTask2 = new UploadTask(this, request, start);
			try {
				TaskManager.getInstance().getExecutor().execute(uploadTask2);
				// True only once the executor accepted the task; then the callback comes later
				// from the task, not from this method.
				uploadTask = true;
			} catch (Throwable r) {
				callback2.onUploadFinished(uploadTask, this.callback);
			}
		}
		return uploadTask;
	}
}
