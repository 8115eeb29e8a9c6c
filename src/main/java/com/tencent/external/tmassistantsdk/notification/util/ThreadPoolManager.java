/*
 * Lazily created singleton that runs tasks on a fixed pool of ten threads from
 * TemporaryThreadFactory. Delayed tasks wait on the main-thread handler, then DelayedTaskRunner
 * submits them to that pool.
 */
package com.tencent.external.tmassistantsdk.notification.util;

import android.os.Handler;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPoolManager
{
  private static ThreadPoolManager instance = null;
  ExecutorService executor;
  private Handler handler;
  
  private ThreadPoolManager()
  {
    try
    {
      // If creating the pool or the handler throws, the catch falls back to an unbounded cached
      // pool with default threads.
      this.executor = Executors.newFixedThreadPool(10, new TemporaryThreadFactory());
      this.handler = HandlerUtils.getHandler2("temporary-thread-time-out-monitor");
      return;
    }
    catch (Throwable e)
    {
      this.executor = Executors.newCachedThreadPool();
    }
  }
  
  public static synchronized ThreadPoolManager getInstance()
  {
    if (instance == null) {
      instance = new ThreadPoolManager();
    }
    return instance;
  }
  
  public void execute(Runnable task)
  {
    // The Future returned by submit is dropped, so an exception thrown by the task stays inside it
    // and is not reported.
    this.executor.submit(task);
  }
  
  public void executeDelayed(Runnable task, long delayMillis)
  {
    // Only the waiting happens on the main handler; the task itself runs on a pool thread.
    HandlerUtils.getMainHandler().postDelayed(new DelayedTaskRunner(this, task), delayMillis);
  }
}
