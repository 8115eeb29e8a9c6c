/*
 * Reports a member task's result to its TaskGroup. A non-zero code finishes the group at once with
 * that code, while 0 finishes it with 0 only when every task in the group is finished.
 */
package com.tencent.external.tmassistantsdk.notification.task;

class GroupTaskListener implements TaskListener {
    final TaskGroup group;

    GroupTaskListener(TaskGroup group) {
        this.group = group;
    }

    @Override
    public void onFinish(int ret) {
        if (ret != 0) {
            this.group.finish(ret);
        } else if (this.group.allFinished()) {
            this.group.finish(0);
        }
    }
}
