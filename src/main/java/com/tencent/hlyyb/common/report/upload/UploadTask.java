package com.tencent.hlyyb.common.report.upload;

import android.os.SystemClock;

import com.tencent.hlyyb.common.net.http.HttpRequest;
import com.tencent.hlyyb.common.net.http.HttpResponse;

/**
 * Runs one upload off the caller's thread and reports the result exactly once.
 */
final class UploadTask implements java.lang.Runnable {
	private LogUploader uploader;
	private HttpRequest request;
	private long startTime;

	UploadTask(LogUploader uploader, HttpRequest request, long startTime) {
		this.uploader = uploader;
		this.request = request;
		this.startTime = startTime;
	}

	@Override
	public final void run() {
		boolean result = false;
		try {
			HttpResponse response = request.execute();
			// Measured from the upload call, so time spent queued in the executor counts too.
			request.costTime = ((SystemClock.elapsedRealtime() - startTime));
			request.finish(false);

			// Anything but errorCode 0 with HTTP 200 counts as failure.
			if (response.errorCode == 0 && response.httpStatus == 200) {
				result = true;
			}
		} catch (Throwable r) {
			uploader.listener.onUploadFinished(false, uploader.callback);
			return;
		}
		uploader.listener.onUploadFinished(result, uploader.callback);
	}
}
