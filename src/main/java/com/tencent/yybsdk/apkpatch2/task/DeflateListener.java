/*
 * Turns any deflate task error into a stop of the whole executor, then passes the error to the
 * caller's listener.
 */
package com.tencent.yybsdk.apkpatch2.task;

class DeflateListener extends NoOpListener {
   final DeflateExecutor executor;

   DeflateListener(DeflateExecutor executor) {
      this.executor = executor;
   }

   @Override
   public void onError(int errorCode, String errorMsg) {
      this.executor.shutdownNow();
      this.executor.listener.onError(errorCode, errorMsg);
   }
}
