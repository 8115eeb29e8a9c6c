/*
 * Sends statistic records to a StatEngine through a single process-wide reporter and logs the
 * result code the engine reports back. The first getInstance call runs StatInitializer.initialize
 * and registers the reporter as the engine's listener, so onFinish receives the outcome of reports
 * made through the engine. reportRealtime wraps one record string into a one-item StatItem list
 * before sending it.
 */
package com.tencent.external.tmassistantsdk.notification.report;

import android.text.TextUtils;
import android.util.Log;

import com.tencent.external.tmassistantbase.jce.StatItem;
import com.tencent.external.tmassistantbase.jce.StatReportRequest;
import com.tencent.external.tmassistantbase.jce.StatReportResponse;
import com.tencent.external.tmassistantbase.stat.core.StatInitializer;
import com.tencent.external.tmassistantbase.util.TMLog;
import com.tencent.external.tmassistantsdk.notification.callback.StatCallback;
import com.tencent.external.tmassistantsdk.notification.sender.StatEngine;

import java.util.ArrayList;

public class PushReporter implements StatCallback {
    private static PushReporter instance = null;
    private StatEngine statSender = StatEngine.getInstance();

    /**
     * Creates the instance lazily. The synchronized modifier and the inner block both lock the
     * class object, so the constructor and its engine registration run once.
     */
    public static synchronized PushReporter getInstance() {
        PushReporter pushReporter;
        synchronized (PushReporter.class) {
            if (instance == null) {
                instance = new PushReporter();
            }
            pushReporter = instance;
        }
        return pushReporter;
    }

    private PushReporter() {
        StatInitializer.initialize();
        this.statSender.setListener(this);
    }

    public void reportRealtime(int type, String records) {
        // A negative type, or a null or empty record string, is dropped without logging or sending
        // anything.
        if (type >= 0 && !TextUtils.isEmpty(records)) {
            ArrayList<String> mRecords = new ArrayList();
            mRecords.add(records);
            StatItem tmp = new StatItem(type, mRecords);
            ArrayList<StatItem> allitems = new ArrayList();
            allitems.add(tmp);
            Log.i("PushReport", "jxlhPush pushReprt realtime type = " + type + ", record.size= " + mRecords.size() + ", records = " + records);
            this.statSender.report(allitems);
        }
    }

    @Override
    public void onFinish(StatReportRequest statReportRequest, StatReportResponse statReportResponse, int ret) {
        if (ret != 0) {
            TMLog.i("PushReport", "pushReport failed onReportFinish errorCode = " + ret);
        }
        TMLog.i("PushReport", "pushReport reportSucess onReportFinish errorCode = " + ret);
    }
}
