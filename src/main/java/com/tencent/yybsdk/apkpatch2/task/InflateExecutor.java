/*
 * Runs InflateTask jobs on the latch-counting pool, attaching an InflateListener to each before it
 * starts and reporting progress through onProgress after each ends.
 */
package com.tencent.yybsdk.apkpatch2.task;

public class InflateExecutor extends LatchExecutor {
   private TaskListener listener3;

   public InflateExecutor(int count, TaskListener listener) {
      super(count, listener, new InflateThreadFactory());
      this.listener3 = new InflateListener(this);
   }

   @Override
   protected void afterExecute(Runnable thread, Throwable err) {
      super.afterExecute(thread, err);
      // The count already includes this task, since the superclass counted it down first.
      this.listener.onProgress(this.completedCount());
   }

   @Override
   protected void beforeExecute(Thread worker, Runnable task) {
      super.beforeExecute(worker, task);
      InflateTask inflate = (InflateTask)task;
      inflate.setListener(this.listener3);
   }
}
