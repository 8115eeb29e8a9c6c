/*
 * Runs a set of Tasks and reports one result to a TaskGroupListener. That result is the first
 * failure code, or 0 once every task has finished. addTask wires each task to a GroupTaskListener
 * that points back to this group, and finish passes only the first result on.
 */
package com.tencent.external.tmassistantsdk.notification.task;

import java.util.LinkedList;
import java.util.List;

public class TaskGroup {
    public boolean finished;
    public TaskGroupListener listener;
    public List<Task> tasks;

    public TaskGroup() {
        this.tasks = new LinkedList();
        this.listener = null;
        this.finished = false;
    }

    public synchronized void setListener(TaskGroupListener listener) {
        this.listener = listener;
    }

    public void addTask(Task task) {
        if (task != null) {
            task.setListener(new GroupTaskListener(this));
            this.tasks.add(task);
        }
    }

    /**
     * An empty group, or one whose tasks have all finished, reports 0 at once. A task that
     * finishes synchronously inside the loop can end the group before later tasks have started.
     */
    public void start() {
        if (allFinished()) {
            finish(0);
            return;
        }
        for (Task task : this.tasks) {
            if (task != null && !task.finished) {
                task.start();
            }
        }
    }

    public synchronized boolean allFinished() {
        for (Task task : this.tasks) {
            if (task != null && !task.finished) {
                return false;
            }
        }
        return true;
    }

    /**
     * Only the first call reaches the listener, so a success reported after an earlier failure is
     * ignored. A call made before a listener is set still marks the group finished, and that
     * result is not delivered.
     */
    public synchronized void finish(int ret) {
        if (!this.finished && this.listener != null) {
            this.listener.onFinish(ret);
        }
        this.finished = true;
    }
}
