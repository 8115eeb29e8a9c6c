package com.tencent.external.tmassistantsdk.notification.timer;

import java.io.Serializable;

public interface Task extends Serializable {

	/**
	 * @return the task id, used as the message code when the task is scheduled.
	 */

	int getTaskId();

	/**
	 * Called on the timer thread whenever TimerHandler handles its message.
	 */
	void run();
}
