// Small working replacement for the download SDK's event reporter, written from this SDK's calls.
// Records are built on a worker thread and kept in RecordStorage, or in memory for real-time events;
// they go out in zlib-compressed batches through LogUploader.
package com.tencent.hlyyb.common.report;

import android.os.Handler;

import com.tencent.external.tmassistantsdk.notification.util.HandlerUtils;
import com.tencent.hlyyb.common.blacklist.BlackListHolder;
import com.tencent.hlyyb.common.report.upload.LogUploader;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public final class HalleyAction {
	private static final int BATCH_ROWS = 50;
	private static final long REAL_TIMER_MS = 10000L;
	private static final int MAX_TIMER_MISSES = 3;
	private static HalleyAction instance;

	final Handler handler;
	final List<String> cachedRecords = Collections.synchronizedList(new ArrayList<String>());
	final AtomicInteger realTimerMissNum = new AtomicInteger(0);
	final AtomicInteger newRecordCount = new AtomicInteger(0);
	final AtomicInteger pendingTaskCount = new AtomicInteger(0);
	/** A stored batch is on its way; only touched on the handler thread. */
	boolean uploading;
	private final RealTimerTask realTimer = new RealTimerTask(this);
	private final ActionSender sender = new LogUploader();

	private HalleyAction() {
		handler = HandlerUtils.getHandler2("halley-report");
		// Rows left by an earlier run go out a minute after start.
		handler.postDelayed(new DelayedUploadTask(this), 60000L);
	}

	public static synchronized HalleyAction getInstance() {
		if (instance == null) instance = new HalleyAction();
		return instance;
	}

	public void report(String event, boolean success, Map<String, String> params, boolean cached, boolean delayed) {
		pendingTaskCount.incrementAndGet();
		new RecordInsertTask(this, event, success, params, cached, delayed).postTask(false);
	}

	/**
	 * Runs on the handler. Cached lines all go at once; stored rows go one batch at a time, and not
	 * while the previous batch is out.
	 */
	public void triggerUpload(boolean cached, boolean delayed) {
		UploadContext context = new UploadContext();
		StringBuilder lines = new StringBuilder();
		if (cached) {
			synchronized (cachedRecords) {
				context.records = new ArrayList<>(cachedRecords);
				cachedRecords.clear();
			}
			for (String line : context.records) lines.append(line);
		} else {
			if (uploading) return;
			newRecordCount.set(0);
			Map<Long, String> rows = RecordStorage.getInstance().query(BATCH_ROWS);
			context.ids = new ArrayList<>(rows.keySet());
			for (String line : rows.values()) lines.append(line);
			uploading = !rows.isEmpty();
		}
		if (lines.length() == 0) return;
		byte[] raw = lines.toString().getBytes(Charset.forName("UTF-8"));
		sender.send(BlackListHolder.deflate(raw), raw.length, true, cached, context, new UploadCallback(this));
	}

	/**
	 * Posts the real timer once (a pending one is replaced). After MAX_TIMER_MISSES empty periods in
	 * a row it stops and clears the count, so the next cached record starts it again.
	 */
	static void startRealTimer(HalleyAction action, boolean immediately, boolean flag) {
		if (action.realTimerMissNum.get() > MAX_TIMER_MISSES) {
			action.realTimerMissNum.set(0);
			return;
		}
		action.handler.removeCallbacks(action.realTimer);
		action.handler.postDelayed(action.realTimer, immediately ? 0L : REAL_TIMER_MS);
	}

	static String formatTime(long millis, String pattern) {
		return new SimpleDateFormat(pattern, Locale.US).format(new Date(millis));
	}

	/** "k=v&k=v" with URL-encoded keys and values, so no '|' reaches the record. */
	static String joinParams(Map<String, String> params) {
		StringBuilder sb = new StringBuilder();
		if (params != null) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (sb.length() > 0) sb.append('&');
				sb.append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
			}
		}
		return sb.toString();
	}

	private static String encode(String value) {
		try {
			return value == null ? "" : URLEncoder.encode(value, "utf-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}
}
