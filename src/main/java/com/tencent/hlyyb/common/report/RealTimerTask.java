package com.tencent.hlyyb.common.report;

import com.tencent.hlyyb.common.util.Logger;

/**
 * Uploads cached records when the real timer fires, or restarts the timer if none are cached.
 */
final class RealTimerTask implements Runnable {
  private HalleyAction action;

  RealTimerTask(HalleyAction act) {
    this.action = act;
  }

  public final void run() {
    // Each empty firing raises the miss count, keeping it nonzero so inserts start no second
    // timer.
    if (action.cachedRecords.size() == 0) {
    	action.realTimerMissNum.incrementAndGet();

      Logger.warn("halley-cloud-HalleyAction", "trigger incrementAndGet()...mRealTimerMissNum:" + action.realTimerMissNum.get());

      HalleyAction.startRealTimer(action, false, true);
    } else {
      Logger.info("halley-cloud-HalleyAction", "trigger report in real timer...");
      action.triggerUpload(true, true);
    }
  }
}
