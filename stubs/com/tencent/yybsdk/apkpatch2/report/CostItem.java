// Small working replacement for the patch SDK's timing item, written from this SDK's calls.
package com.tencent.yybsdk.apkpatch2.report;

public class CostItem {
    long startTime;
    long endTime;

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    /** 0 until the item has ended. */
    public long getCost() {
        return endTime > 0 ? endTime - startTime : 0;
    }
}
