/*
 * Runnable that ThreadPoolManager posts to the main handler for delayed work; when run, it submits
 * the wrapped task to the owner's executor.
 */
package com.tencent.external.tmassistantsdk.notification.util;

class DelayedTaskRunner implements Runnable
{
  final ThreadPoolManager owner;
  final Runnable task;
  
  DelayedTaskRunner(ThreadPoolManager owner, Runnable task)
  {
    this.owner = owner;
    this.task = task;
  }
  
  @Override
  public void run()
  {
    try
    {
      // Any throwable from submission, such as rejection by the executor, is printed and dropped.
      this.owner.executor.submit(this.task);
      return;
    }
    catch (Throwable e)
    {
      e.printStackTrace();
    }
  }
}
