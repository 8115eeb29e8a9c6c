/*
 * Runs each message's TimedTask on the timer thread, then schedules it again, so it repeats every
 * getDelay() seconds.
 */
package com.tencent.external.tmassistantsdk.notification.timer;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class TimerHandler extends Handler {

    final SimpleTimer timer;

    TimerHandler(SimpleTimer timer, Looper loop) {
        super(loop);
        this.timer = timer;
    }

    @Override
    public void handleMessage(Message msg) {
        TimedTask task = (TimedTask) msg.obj;
        task.run();
        timer.schedule(task);
    }

}
