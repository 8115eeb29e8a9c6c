// Small replacement for the download SDK's settings provider interface, written from this SDK's calls.
package com.tencent.hlyyb.common.platform;

public interface SettingsProvider {
	String getSetting(String key, int env, String guid, String platform, String id, String privateId);
}
