/*
 * Lazily created singleton that runs Runnables on one daemon Timer thread, either once after a
 * delay or repeatedly with the same value as delay and period. A map from each Runnable to its
 * TimerTask lets a repeat scheduling of the same Runnable cancel the previous task first, so each
 * Runnable has at most one pending task. Scheduling and cancelling lock on the Runnable itself.
 * Tasks share the timer thread, so a slow task delays the others.
 */
package com.tencent.hlyyb.common.blacklist;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

public class TaskScheduler {
	private Map<Runnable, TimerTask> tasks;
	private Timer timer;
	private static volatile TaskScheduler taskScheduleService;

	private TaskScheduler() {
		this.tasks = new ConcurrentHashMap<>();
		this.timer = new Timer("ConnectionTimer", true);
	}

	public static TaskScheduler getInstance() {
		if (taskScheduleService == null) {
			synchronized (TaskScheduler.class) {
				if (taskScheduleService == null) {
					taskScheduleService = new TaskScheduler();
				}
			}
		}

		return taskScheduleService;
	}

	private void schedule(Runnable runnable, boolean enableRepeat, long delay) {
		synchronized (runnable) {
			cancelTask(runnable);
			RunnableTimerTask task = new RunnableTimerTask(this, runnable);
			if (enableRepeat) {
				this.timer.schedule(task, delay, delay);
			} else {
				this.timer.schedule(task, delay);
			}

			this.tasks.put(runnable, task);
		}
	}

	/**
	 * Returns true when nothing was registered for the Runnable.
	 */
	private boolean cancelTask(Runnable runnable) {
		boolean canceled = true;
		synchronized (runnable) {
			TimerTask task = this.tasks.get(runnable);
			if (task != null) {
				this.tasks.remove(runnable);
				canceled = task.cancel();
			}

			return canceled;
		}
	}

	public final void scheduleOnce(Runnable runnable, long delay) {
		this.schedule(runnable, false, delay);
	}

	public final void scheduleRepeating(Runnable runnable, long period) {
		this.schedule(runnable, true, period);
	}
}
