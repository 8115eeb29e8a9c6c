/*
 * Fixed-size thread pool that counts finished tasks down on a CountDownLatch sized to the expected
 * task count, so callers can block until all of them are done. Every task end, successful or not,
 * passes through afterExecute. shutdownNow drains the latch, so waiters wake at once after a
 * failure.
 */
package com.tencent.yybsdk.apkpatch2.task;

import com.tencent.yybsdk.apkpatch2.util.config.PatchConfig;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class LatchExecutor extends ThreadPoolExecutor {
   /**
    * Read once from PatchConfig.threadCount when the class loads; later changes to that value have
    * no effect here.
    */
   public static final int poolSize;
   protected TaskListener listener;
   private int threadCount;
   private CountDownLatch doneLatch;

   public LatchExecutor(int count, TaskListener listener) {
      // Core and maximum size are equal and the queue is unbounded, so at most poolSize tasks run
      // at once and the rest wait in the queue.
      super(poolSize, poolSize, 30L, TimeUnit.SECONDS, new LinkedBlockingQueue());
      this.threadCount = count;
      this.listener = listener;
      this.doneLatch = new CountDownLatch(count);
   }

   public LatchExecutor(int count, TaskListener listener, ThreadFactory threadFactory) {
      super(poolSize, poolSize, 30L, TimeUnit.SECONDS, new LinkedBlockingQueue(), threadFactory);
      this.threadCount = count;
      this.listener = listener;
      this.doneLatch = new CountDownLatch(count);
   }

   public void awaitCompletion() throws InterruptedException {
      if(!this.isShutdown()) {
         this.doneLatch.await();
      }

   }

   public boolean awaitCompletionFor(long timeout, TimeUnit unit) throws InterruptedException {
      // A shut-down executor counts as finished and returns true without waiting.
      return this.isShutdown()?true:this.doneLatch.await(timeout, unit);
   }

   @Override
   protected void afterExecute(Runnable runnable, Throwable throwable) {
      super.afterExecute(runnable, throwable);
      this.doneLatch.countDown();
   }

   public void waitForIdle() {
      // Polls every 100 ms; an interrupt is printed and polling continues.
      while(this.getActiveCount() + this.getQueue().size() != 0) {
         try {
            Thread.sleep(100L);
         } catch (InterruptedException e) {
            e.printStackTrace();
         }
      }

   }

   /**
    * Counts one task as done without running it, letting the latch still reach zero.
    */
   public void countDownTask() {
      this.doneLatch.countDown();
   }

   public int completedCount() {
      // With a count of 10 and the latch at 3, this returns 7.
      return this.threadCount - (int)this.doneLatch.getCount();
   }

   @Override
   public void shutdown() {
      super.shutdown();
   }

   @Override
   public List<Runnable> shutdownNow() {
      // Release anyone waiting on the latch before stopping the workers.
      while(this.doneLatch.getCount() > 0L) {
         this.doneLatch.countDown();
      }

      return super.shutdownNow();
   }

   static {
      poolSize = PatchConfig.threadCount;
   }
}
