/*
 * Base for a unit of work that marks itself finished and passes a result code to an optional
 * TaskListener. The default start finishes at once with 0; subclasses override it to finish later.
 */
package com.tencent.external.tmassistantsdk.notification.task;

public abstract class Task {
    public boolean finished = false;
    protected TaskListener listener = null;

    public void setListener(TaskListener listener) {
        this.listener = listener;
    }

    protected void start() {
        this.finished = false;
        finish(0);
    }

    /**
     * finished is set before the listener runs, so that TaskGroup.allFinished, called back from
     * GroupTaskListener, already counts this task.
     */
    protected void finish(int ret) {
        this.finished = true;
        if (this.listener != null) {
            this.listener.onFinish(ret);
        }
    }
}
