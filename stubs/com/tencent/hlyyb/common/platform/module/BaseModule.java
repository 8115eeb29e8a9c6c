// Small replacement for the download SDK's module base, written from this SDK's calls: push events
// are ignored unless a module overrides them.
package com.tencent.hlyyb.common.platform.module;

import com.tencent.hlyyb.common.platform.PushListener;

public abstract class BaseModule implements PushListener {
	public abstract String getName();

	@Override
	public void onPushData(String key, String value) {
	}

	@Override
	public void onPushMessage(String cmd, byte[] data, String info) {
	}

	@Override
	public void onSyncFromCache() {
	}
}
