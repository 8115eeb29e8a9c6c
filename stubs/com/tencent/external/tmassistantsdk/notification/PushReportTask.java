// Small working replacement for the push SDK's delayed failure report, written from this app's
// calls: reports a tap whose page could not be opened (stat type 3; a tap is type 2).
package com.tencent.external.tmassistantsdk.notification;

import com.tencent.external.tmassistantsdk.notification.report.PushReporter;

class PushReportTask implements Runnable {
    final String data;

    PushReportTask(NotificationService service, String data) {
        this.data = data;
    }

    @Override
    public void run() {
        PushReporter.getInstance().reportRealtime(3, data);
    }
}
