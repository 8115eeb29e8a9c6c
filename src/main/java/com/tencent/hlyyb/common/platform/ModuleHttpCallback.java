/*
 * Runnable that ModuleRegistry.setLogLevel posts to the app handler; on that thread it logs the
 * value and passes it to the registry's platform channel.
 */
package com.tencent.hlyyb.common.platform;

import com.tencent.hlyyb.common.util.Logger;

final class ModuleHttpCallback implements Runnable {
	private ModuleRegistry manager;
	private int httpCode;

	ModuleHttpCallback(ModuleRegistry manager, int httpCode) {
		this.manager = manager;
		this.httpCode = httpCode;
	}

	@Override
	public final void run() {
		Logger.debug("halley-cloud-PlatformMgr", "onHttpUsed:" + this.httpCode);
		this.manager.manager.setLogLevel(this.httpCode);
	}
}
