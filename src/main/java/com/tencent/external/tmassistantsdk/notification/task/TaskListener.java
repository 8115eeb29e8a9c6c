/*
 * Receives a Task's result code when the task finishes; 0 means success.
 */
package com.tencent.external.tmassistantsdk.notification.task;

public interface TaskListener {
    void onFinish(int i);
}
