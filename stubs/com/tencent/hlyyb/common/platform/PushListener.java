// Small replacement for the download SDK's push listener interface, written from this SDK's calls.
package com.tencent.hlyyb.common.platform;

public interface PushListener {
	void onPushData(String key, String value);

	void onPushMessage(String cmd, byte[] data, String info);

	void onSyncFromCache();
}
