// Small working replacement for the download SDK's task manager, written from this SDK's calls: a
// small thread pool for network work such as report uploads.
package com.tencent.hlyyb.common.blacklist;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class TaskManager {
	private static final TaskManager instance = new TaskManager();
	private final Executor executor = Executors.newFixedThreadPool(2);

	public static TaskManager getInstance() {
		return instance;
	}

	public Executor getExecutor() {
		return executor;
	}
}
