/*
 * Runs DeflateTask jobs on the latch-counting pool, attaching a DeflateListener to each before it
 * starts and reporting the completed count after each ends.
 */
package com.tencent.yybsdk.apkpatch2.task;

public class DeflateExecutor extends LatchExecutor {
   private TaskListener listener2;

   public DeflateExecutor(int count, TaskListener listener) {
      super(count, listener);
      this.listener2 = new DeflateListener(this);
   }

   @Override
   protected void afterExecute(Runnable thread, Throwable err) {
      super.afterExecute(thread, err);
      // The count already includes this task, since the superclass counted it down first.
      this.listener.onComplete(this.completedCount());
   }

   @Override
   protected void beforeExecute(Thread worker, Runnable task) {
      super.beforeExecute(worker, task);
      // Tasks must go through execute, not submit: submit wraps them in a FutureTask, so this cast
      // would throw.
      DeflateTask deflate = (DeflateTask)task;
      deflate.setListener(this.listener2);
   }
}
