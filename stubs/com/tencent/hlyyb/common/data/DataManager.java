// Small working replacement for the download SDK's data manager, written from this SDK's calls:
// setting queries go to the "settings" module, which holds the settings the cloud pushed.
package com.tencent.hlyyb.common.data;

import com.tencent.hlyyb.common.platform.ModuleRegistry;

public final class DataManager {
	private static final DataManager instance = new DataManager();
	private final SettingsQuerier querier = new SettingsQuerier();

	public static DataManager getInstance() {
		return instance;
	}

	public SettingsQuerier getSettingsQuerier() {
		return querier;
	}

	public static final class SettingsQuerier {
		public String queryValue(String key, int env, String guid, String platform, String id, String privateId) {
			return ModuleRegistry.getInstance().getSettings().getSetting(key, env, guid, platform, id, privateId);
		}
	}
}
