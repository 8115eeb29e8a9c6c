package com.tencent.external.tmassistantsdk.notification.timer;

/**
 * SimpleTimer multiplies getDelay() by 1000 and reruns the task after each run.
 */
public interface TimedTask extends Task {
	/**
	 * @return a delay value (seconds) for the next schedule.
	 */

	long getDelay();
}
