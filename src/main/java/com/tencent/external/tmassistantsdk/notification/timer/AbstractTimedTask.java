/*
 * Gives a task an id from its simple class name; schedule runs it now, then queues it on the
 * timer.
 */
package com.tencent.external.tmassistantsdk.notification.timer;

public abstract class AbstractTimedTask implements TimedTask {

	@Override
	public final int getTaskId() {
		return this.getClass().getSimpleName().hashCode();
	}

	public void schedule() {
		run();
		SimpleTimer.getInstance().schedule(this);
	}
}
