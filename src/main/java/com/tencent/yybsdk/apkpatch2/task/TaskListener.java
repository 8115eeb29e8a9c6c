/*
 * Callbacks for task progress counts, coded errors and completion counts.
 */
package com.tencent.yybsdk.apkpatch2.task;

public interface TaskListener {
   void onProgress(int count);

   void onError(int errorCode, String errorMessage);

   void onComplete(int count);
}
