/*
 * Serializable holder of report fields: name, path, timestamp, session id and extra key-value
 * pairs.
 */
package com.tencent.hlyyb.common.report;

import java.io.Serializable;
import java.util.Map;

public final class ReportParams implements Serializable {
	
	private String name;
	private String path;
	private long timestamp;
	private String sessionId;
	private Map<String, String> extras;

	public final String getName() {
		return name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final String getPath() {
		return path;
	}

	public final void setPath(String path) {
		this.path = path;
	}

	/**
	 * Always 0, as is getOffset; neither value is stored.
	 */
	public final long getDelay() {
		return 0;
	}

	public final long getOffset() {
		return 0;
	}

	public final long getTimestamp() {
		return timestamp;
	}

	public final void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	/**
	 * The extras and session id accessors lock on the instance, while name, path and timestamp do
	 * not; the stored map itself is returned, so callers share it.
	 */
	public synchronized final Map<String, String> getExtras() {
		return this.extras;
	}

	public synchronized final void setExtras(Map<String, String> extras) {
		this.extras = extras;
	}

	public synchronized final void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public synchronized final String getSessionId() {
		return this.sessionId;
	}
}
