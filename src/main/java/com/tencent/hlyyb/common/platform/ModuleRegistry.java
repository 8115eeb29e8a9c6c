/*
 * Singleton hub between the platform channel and the SDK's modules. The constructor registers the
 * state, settings and access-scheduler modules under their names. start() then takes the
 * PlatformManager channel and makes itself its listener, but only when cloud is enabled. Push and
 * cache-sync callbacks from the channel fan out to every registered module. Flush, user id, debug
 * and release calls go down to the channel, and log-level changes are first posted to the app
 * handler.
 */
package com.tencent.hlyyb.common.platform;

import com.tencent.hlyyb.common.AppContext;
import com.tencent.hlyyb.common.blacklist.access.AccessScheduler;
import com.tencent.hlyyb.common.platform.module.BaseModule;
import com.tencent.hlyyb.common.platform.module.SettingsModule;
import com.tencent.hlyyb.common.platform.module.StateModule;
import com.tencent.hlyyb.common.platform.module.access.AccessSchedulerModule;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ModuleRegistry implements PlatformModule, PushListener {

	private static ModuleRegistry instance = new ModuleRegistry();
	/**
	 * Keyed by getName(), so put replaces any earlier module with the same name; the concurrent
	 * map lets push callbacks iterate while lookups run.
	 */
	private Map<String, BaseModule> modules = new ConcurrentHashMap<String, BaseModule>();
	/**
	 * Null until start() runs with cloud enabled; flush, setUserId, setDebug and release use it
	 * directly, so they need start() first.
	 */
	PlatformChannel manager;

	private ModuleRegistry() {
		BaseModule settings = new StateModule();
		modules.put(settings.getName(), settings);

		settings = new SettingsModule();
		modules.put(settings.getName(), settings);

		settings = new AccessSchedulerModule();
		this.modules.put(settings.getName(), settings);
	}

	public static ModuleRegistry getInstance() {
		return instance;
	}

	@Override
	public final void flush() {
		this.manager.flush();
	}

	@Override
	public final void setLogLevel(int logLevel) {
		AppContext.getHandler().post(new ModuleHttpCallback(this, logLevel));
	}

	@Override
	public final void setUserId(String userId) {
		this.manager.setUserId(userId);
	}

	@Override
	public final void setDebug(boolean isDebug) {
		// Forwards only on a change: with AppContext.debug already true, setDebug(true) neither
		// writes the flag nor calls the channel.
		boolean changed = AppContext.debug != isDebug;

		if (changed) {
			AppContext.debug = isDebug;
			this.manager.setDebug(isDebug);
		}
	}

	@Override
	public final void onPushData(String key, String value) {
		for (BaseModule module : this.modules.values()) {
			module.onPushData(key, value);
		}
	}

	@Override
	public final void onPushMessage(String command, byte[] message, String info) {
		for (BaseModule module : this.modules.values()) {
			module.onPushMessage(command, message, info);
		}
	}

	@Override
	public final void onSyncFromCache() {
		for (BaseModule module : this.modules.values()) {
			module.onSyncFromCache();
		}
	}

	@Override
	public final void release() {
		this.manager.release();
	}

	public final SettingsProvider getSettings() {
		return (SettingsProvider) this.modules.get("settings");
	}

	public final AccessScheduler getAccessScheduler() {
		// Returns null when nothing is registered under this key; the cast assumes the entry
		// implements AccessScheduler.
		return (AccessScheduler) this.modules.get("accessscheduler");
	}

	public final void start() {
		if (AppContext.isCloudEnabled()) {
			this.manager = PlatformManager.getInstance();
			this.manager.setListener(this);
			this.manager.start();
		}
	}
}
