/*
 * State module that, on each cache-sync callback, re-sends AppContext.userId to the registry,
 * which forwards it to the platform channel.
 */
package com.tencent.hlyyb.common.platform.module;

import com.tencent.hlyyb.common.AppContext;
import com.tencent.hlyyb.common.platform.ModuleRegistry;

public final class StateModule extends BaseModule {
	@Override
	public final String getName() {
		return "state";
	}

	@Override
	public final void onSyncFromCache() {
		ModuleRegistry manager = ModuleRegistry.getInstance();
		String userId = AppContext.userId;
		manager.setUserId(userId);
	}
}
