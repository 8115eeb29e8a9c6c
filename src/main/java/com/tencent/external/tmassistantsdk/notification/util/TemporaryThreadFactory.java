/*
 * Thread factory for ThreadPoolManager's pool; it makes non-daemon threads at minimum priority,
 * named pool-N-temporary-thread-M.
 */
package com.tencent.external.tmassistantsdk.notification.util;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

class TemporaryThreadFactory
  implements ThreadFactory
{
  /**
   * Shared by all factories, so each new factory gets its own pool number N; threadNumber counts
   * the threads within one factory.
   */
  private static final AtomicInteger poolNumber = new AtomicInteger(1);
  private final ThreadGroup group;
  private final String namePrefix;
  private final AtomicInteger threadNumber = new AtomicInteger(1);
  
  TemporaryThreadFactory()
  {
    SecurityManager securityManager = System.getSecurityManager();
    // Threads join the security manager's group when one is installed, otherwise the creating
    // thread's group.
    this.group = securityManager != null ? securityManager.getThreadGroup() : Thread.currentThread().getThreadGroup();
    this.namePrefix = ("pool-" + poolNumber.getAndIncrement() + "-temporary-thread-");
  }
  
  @Override
  public Thread newThread(Runnable runnable)
  {
    // A stack size of 0 leaves the VM's default in place.
    Thread thread = new Thread(this.group, runnable, this.namePrefix + this.threadNumber.getAndIncrement(), 0L);
    // A new thread inherits daemon status and priority from the creating thread, so both are
    // reset; 1 equals Thread.MIN_PRIORITY.
    if (thread.isDaemon()) {
      thread.setDaemon(false);
    }
    if (thread.getPriority() != 1) {
      thread.setPriority(1);
    }
    return thread;
  }
}
