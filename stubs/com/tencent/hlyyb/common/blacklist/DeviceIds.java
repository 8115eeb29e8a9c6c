// Small working replacement for the download SDK's report ids, written from this SDK's calls; the
// values come from NumberUtil and AppContext.
package com.tencent.hlyyb.common.blacklist;

import com.tencent.hlyyb.common.AppContext;
import com.tencent.hlyyb.common.util.NumberUtil;

public final class DeviceIds {
	public static String getImei() {
		return NumberUtil.getDeviceId();
	}

	/** The per-install GUID. */
	public static String getIdentifier() {
		return AppContext.getGuid();
	}
}
