/*
 * Timer callback that reloads the given holder's blacklist from storage, pruning stale entries,
 * each time the scheduler fires it.
 */
package com.tencent.hlyyb.common.blacklist;

import com.tencent.hlyyb.common.util.Logger;

final class CacheUpdateTask implements Runnable {
	private BlackListHolder blackListHolder;

	CacheUpdateTask(BlackListHolder holder) {
		this.blackListHolder = holder;
	}

	@Override
	public final void run() {
		Logger.info("tag-halley-cloud-BlackListHolder", "update cache...");
		this.blackListHolder.loadFromStorage();
	}
}
