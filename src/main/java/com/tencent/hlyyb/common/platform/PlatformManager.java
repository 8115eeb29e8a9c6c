/*
 * Singleton relay between ModuleRegistry and the cloud connection. start() obtains CloudConnection
 * once, registers itself as its listener and starts it. Afterwards control calls go down to that
 * connection, while push and sync callbacks go up to whatever listener setListener stored.
 */
package com.tencent.hlyyb.common.platform;

import com.tencent.hlyyb.common.platform.cloud.connection.CloudConnection;

public final class PlatformManager implements PushListener, PlatformChannel {
	private static PlatformManager instance = new PlatformManager();
	private PushListener listener;
	private PlatformChannel module;
	private boolean started = false;

	private PlatformManager() {
	}

	public static PlatformManager getInstance() {
		return instance;
	}

	@Override
	public final void flush() {
		this.module.flush();
	}

	@Override
	public final void setLogLevel(int logLevel) {
		this.module.setLogLevel(logLevel);
	}

	@Override
	public final void setListener(PushListener listener2) {
		this.listener = listener2;
	}

	@Override
	public final void setUserId(String userId) {
		this.module.setUserId(userId);
	}

	@Override
	public final void onPushData(String key, String value) {
		// The listener must be set before the connection delivers callbacks; ModuleRegistry.start
		// sets it before calling start().
		this.listener.onPushData(key, value);
	}

	@Override
	public final void onPushMessage(String cmd, byte[] data, String info) {
		this.listener.onPushMessage(cmd, data, info);
	}

	@Override
	public final void setDebug(boolean isDebug) {
		this.module.setDebug(isDebug);
	}

	@Override
	public final void onSyncFromCache() {
		this.listener.onSyncFromCache();
	}

	@Override
	public final void release() {
		this.module.release();
	}

	@Override
	public final synchronized void start() {
		if (!this.started) {
			this.module = CloudConnection.getInstance();
			if (this.module != null) {
				this.module.setListener(this);
				this.module.start();
			}
			// Set even when no connection was returned, so later start() calls do not retry and
			// module stays null.
			this.started = true;
		}
	}
}
