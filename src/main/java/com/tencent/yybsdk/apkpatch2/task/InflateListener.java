/*
 * Turns any inflate task error into a stop of the whole executor, then passes it to the caller's
 * listener.
 */
package com.tencent.yybsdk.apkpatch2.task;

class InflateListener extends NoOpListener {
   final InflateExecutor executor;

   InflateListener(InflateExecutor executor) {
      this.executor = executor;
   }

   @Override
   public void onError(int errorCode, String errorMsg) {
      this.executor.shutdownNow();
      this.executor.listener.onError(errorCode, errorMsg);
   }
}
