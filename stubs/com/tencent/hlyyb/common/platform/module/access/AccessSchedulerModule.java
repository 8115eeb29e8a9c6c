// Stand-in for the download SDK's access scheduler module: the real one takes access points from
// the maker's servers; this one has none, so every request gets an empty RequestConfig.
package com.tencent.hlyyb.common.platform.module.access;

import com.tencent.hlyyb.common.blacklist.access.AccessScheduler;
import com.tencent.hlyyb.common.blacklist.config.RequestConfig;
import com.tencent.hlyyb.common.platform.module.BaseModule;

public final class AccessSchedulerModule extends BaseModule implements AccessScheduler {
	@Override
	public String getName() {
		return "accessscheduler";
	}

	@Override
	public RequestConfig getRequestConfig() {
		return new RequestConfig();
	}
}
