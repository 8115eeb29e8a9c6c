/*
 * Runnable that performs one upload request off the caller's thread, records its elapsed time and
 * reports success to the listener captured at construction.
 */
package com.tencent.hlyyb.common.report.upload;

import android.os.SystemClock;

import com.tencent.hlyyb.common.net.http.HttpRequest;
import com.tencent.hlyyb.common.net.http.HttpResponse;
import com.tencent.hlyyb.common.report.UploadCallback;

final class UploadTask implements java.lang.Runnable {
	private UploadCallback listener;
	private Object callback;
	private HttpRequest request;
	private long startTime;

	UploadTask(LogUploader uploader, HttpRequest request, long startTime) {
		// Copied now, so a later upload call does not redirect this upload's result.
		this.listener = uploader.listener;
		this.callback = uploader.callback;
		this.request = request;
		this.startTime = startTime;
	}

	@Override
	public final void run() {
		boolean result = false;
		try {
			HttpResponse response = request.execute();
			request.costTime = ((SystemClock.elapsedRealtime() - startTime));
			request.finish(false);

			// Success needs both errorCode 0 and HTTP 200; e.g. errorCode 0 with status 500
			// reports false.
			if (response.errorCode == 0 && response.httpStatus == 200) {
				result = true;
			}
		} catch (Throwable r) {
			// Any failure, including a null response, reports false; returning here keeps the
			// listener to one call per task.
			listener.onUploadFinished(false, callback);
			return;
		}
		listener.onUploadFinished(result, callback);
	}
}
