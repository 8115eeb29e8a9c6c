/*
 * Runnable that, when run, calls triggerUpload on its HalleyAction with false, then true.
 */
package com.tencent.hlyyb.common.report;

final class DelayedUploadTask implements Runnable {
  private HalleyAction action;

  DelayedUploadTask(HalleyAction act) {
    this.action = act;
  }

  public final void run() {
    this.action.triggerUpload(false, true);
  }
}
