// Small working replacement for the download SDK's id lookup, written from this SDK's calls: the id
// the cloud assigned to this device when it has sent one, else the device's own id.
package com.tencent.hlyyb.common.data.id.lookup;

import android.text.TextUtils;

import com.tencent.hlyyb.common.platform.cloud.device.DeviceIdCache;

public final class IdLookup {
	private static final IdLookup instance = new IdLookup();

	public static IdLookup getInstance() {
		return instance;
	}

	public String lookup(String deviceId) {
		String assigned = DeviceIdCache.getInstance().getDeviceId();
		return TextUtils.isEmpty(assigned) ? deviceId : assigned;
	}
}
