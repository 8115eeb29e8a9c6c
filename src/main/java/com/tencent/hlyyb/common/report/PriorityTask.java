/*
 * Base Runnable that posts itself to the action's handler and lowers the thread that runs it to
 * background priority; subclasses call super.run() first.
 */
package com.tencent.hlyyb.common.report;

class PriorityTask implements Runnable {
  private HalleyAction action;

  private PriorityTask(HalleyAction act) {
    this.action = act;
  }

  PriorityTask(HalleyAction act, byte unused) {
    this(act);
  }

  public final void postTask(boolean addFront) {
    if (addFront) {
      // If posting to the front of the queue fails, it falls back to a normal post.
      if (!this.action.handler.postAtFrontOfQueue(this))
        this.action.handler.post(this);
    }
    else
      this.action.handler.post(this);
  }

  public void run() {
    // run at background priority
    android.os.Process.setThreadPriority(10);
  }
}
