/*
 * Wraps a Runnable as a TimerTask so a java.util.Timer can run it.
 */
package com.tencent.hlyyb.common.blacklist;

import java.util.TimerTask;

final class RunnableTimerTask extends TimerTask {
	private Runnable task;

	RunnableTimerTask(TaskScheduler taskScheduler, Runnable runnable) {
		this.task = runnable;
	}

	@Override
	public final void run() {
		this.task.run();
	}

}
