/*
 * Receives a TaskGroup's single result code: 0 for success, otherwise the failing task's code.
 */
package com.tencent.external.tmassistantsdk.notification.task;

public interface TaskGroupListener {
    void onFinish(int i);
}
