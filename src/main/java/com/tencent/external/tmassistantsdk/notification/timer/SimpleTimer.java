/*
 * Runs TimedTasks on one HandlerThread named "timer", created on the first getInstance call.
 * schedule posts a delayed message, and TimerHandler re-posts it after each run.
 */
package com.tencent.external.tmassistantsdk.notification.timer;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

public class SimpleTimer {

	public static SimpleTimer instance;

	public Handler handler = null;

	public SimpleTimer() {
		HandlerThread handlerThread = new HandlerThread("timer");
		handlerThread.start();
		Looper loop = handlerThread.getLooper();
		if (loop != null)
			handler = new TimerHandler(this, loop);
		else
			Log.e("SimpleTimer", "SimpleTimer loop == null");
	}

	protected synchronized static SimpleTimer getInstance() {
		if (instance == null)
			instance = new SimpleTimer();
		return instance;
	}

	public void schedule(TimedTask task) {
		// A null looper leaves the handler null, so schedule does nothing.
		if (handler == null || task == null)
			return;

		Message msg = handler.obtainMessage(task.getTaskId(), 0, 0, task);
		// Seconds to milliseconds: 30 becomes 30000.
		handler.sendMessageDelayed(msg, task.getDelay() * 1000);

	}
}
