// Small working replacement for the download SDK's cache of the cloud-assigned device id, written
// from this SDK's calls; a persisted id survives restarts through DataStore.
package com.tencent.hlyyb.common.platform.cloud.device;

import com.tencent.hlyyb.common.data.DataStore;

public final class DeviceIdCache {
	private static final DeviceIdCache instance = new DeviceIdCache();
	private String deviceId;

	public static DeviceIdCache getInstance() {
		return instance;
	}

	public synchronized String getDeviceId() {
		if (deviceId == null) deviceId = DataStore.get("cloud_device_id", "", true);
		return deviceId;
	}

	public synchronized void setDeviceId(String id, boolean persist) {
		deviceId = id;
		if (persist) DataStore.put("cloud_device_id", id, true);
	}
}
