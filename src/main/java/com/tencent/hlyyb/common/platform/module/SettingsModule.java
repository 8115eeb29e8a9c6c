/*
 * Settings module that keeps pushed configuration in a ConfigSource and answers getSetting lookups
 * from it. Push data may carry a device id, which updates DeviceIdCache when it differs. It may
 * also carry a non-empty response, which replaces the whole cache. On a cache-sync callback it
 * calls release on the registry.
 */
package com.tencent.hlyyb.common.platform.module;

import android.text.TextUtils;

import com.tencent.hlyyb.common.blacklist.ConfigSource;
import com.tencent.hlyyb.common.platform.ModuleRegistry;
import com.tencent.hlyyb.common.platform.SettingsProvider;
import com.tencent.hlyyb.common.platform.cloud.device.DeviceIdCache;
import com.tencent.hlyyb.common.report.UploadListener;

import java.util.ArrayList;
import java.util.List;

public final class SettingsModule extends BaseModule implements SettingsProvider {
	private ConfigSource cache = new ConfigSource();
	private List<UploadListener> listeners = new ArrayList();

	// Listeners are iterated but not called.
	private void notifyListeners() {
		for (UploadListener listener : listeners) {
		}
	}

	@Override
	public final String getName() {
		return "settings";
	}

	@Override
	public final String getSetting(String section, int section2, String userSection, String userSection3, String url, String key) {
		return this.cache.getSetting(section, section2, userSection, userSection3, url, key);
	}

	@Override
	public final void onPushData(String response, String deviceId) {
		com.tencent.hlyyb.common.util.HalleyLog.debug("0-settings-halleysettings", "client get push data:" + response);
		// An empty id leaves the cached one alone, and an equal id skips the write.
		if (!TextUtils.isEmpty(deviceId)) {
			if (!DeviceIdCache.getInstance().getDeviceId().equals(deviceId)) {
				DeviceIdCache.getInstance().setDeviceId(deviceId, true);
			}
		}
		if (!TextUtils.isEmpty(response)) {
			// Clear and load run under the cache lock, so code locking on it never sees the cache
			// emptied between the two calls; an empty response keeps the current settings.
			synchronized (this.cache) {
				this.cache.clear();
				this.cache.load(response);
			}
			com.tencent.hlyyb.common.util.HalleyLog.debug("0-settings-halleysettings", "try notify listeners");
			com.tencent.hlyyb.common.util.HalleyLog.info("0-settings-halleysettings", "OnPush");
			notifyListeners();
		}
	}

	@Override
	public final void onSyncFromCache() {
		com.tencent.hlyyb.common.util.HalleyLog.verbose("0-settings-halleysettings", "OnPush(sync from handler's cache)");
		ModuleRegistry mr = ModuleRegistry.getInstance();
		// The registry's release forwards to the platform channel's release.
		mr.release();
	}
}
