/*
 * Implements every TaskListener callback as empty, so subclasses override only the ones they need.
 */
package com.tencent.yybsdk.apkpatch2.task;

public class NoOpListener implements TaskListener {
   @Override
   public void onProgress(int count) {
   }

   @Override
   public void onError(int errorCode, String errorMsg) {
   }

   @Override
   public void onComplete(int count) {
   }
}
