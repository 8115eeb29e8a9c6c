// Small working replacement for the patch SDK's timing table, written from this SDK's calls: start
// and end times per stage, or per step of a stage.
package com.tencent.yybsdk.apkpatch2.report;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CostAnalysis {
    private final Map<String, CostItem> items = new ConcurrentHashMap<>();

    public void start(int stage) {
        start(stage, 0);
    }

    public void start(int stage, int step) {
        CostItem item = new CostItem();
        item.startTime = System.currentTimeMillis();
        items.put(stage + "/" + step, item);
    }

    public void end(int stage) {
        end(stage, 0);
    }

    /** Ending what never started does nothing. */
    public void end(int stage, int step) {
        CostItem item = get(stage, step);
        if (item != null) item.endTime = System.currentTimeMillis();
    }

    public CostItem get(int stage) {
        return get(stage, 0);
    }

    public CostItem get(int stage, int step) {
        return items.get(stage + "/" + step);
    }
}
