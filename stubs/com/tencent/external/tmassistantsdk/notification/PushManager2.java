// Small working replacement for the push SDK's controller, written from this app's calls: picks the
// card for a push (app icons: type 1; expanded text or template 7: type 3; else type 2), posts it
// with NotificationManager and keeps today's show count, shown ids and last show time in
// push_config.txt, where PushTimerJob and PushHttpRequest read them.
package com.tencent.external.tmassistantsdk.notification;

import android.app.NotificationManager;
import android.content.Context;
import android.text.TextUtils;

import com.tencent.external.tmassistantbase.util.AppContextHolder;
import com.tencent.external.tmassistantsdk.notification.builder.NotificationData;
import com.tencent.external.tmassistantsdk.notification.builder.PushNotificationBase;
import com.tencent.external.tmassistantsdk.notification.builder.PushNotificationType1;
import com.tencent.external.tmassistantsdk.notification.builder.PushNotificationType2;
import com.tencent.external.tmassistantsdk.notification.builder.PushNotificationType3;
import com.tencent.external.tmassistantsdk.notification.protocol.jce.PushItem;
import com.tencent.external.tmassistantsdk.notification.util.FileUtil2;
import com.tencent.external.tmselfupdatesdk.PushGetListener;
import com.tencent.external.tmselfupdatesdk.PushTouchListener;

import java.util.HashMap;

public class PushManager2 {
    private static PushManager2 instance;
    public PushConfig2 styleConfig;
    private PushTouchListener touchListener;
    private PushItem currentPushItem;

    public static synchronized PushManager2 getInstance() {
        if (instance == null) {
            instance = new PushManager2();
        }
        return instance;
    }

    /** The right button's PendingIntent needs a request code other than the notification id. */
    public static int getRequestCode(int notificationId) {
        return notificationId + 1;
    }

    /** PushGetListener declares no callback, so only the touch listener is kept. */
    public void setPushListeners(PushGetListener getListener, PushTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    public PushTouchListener getPushTouchListener() {
        return touchListener;
    }

    public PushItem getCurrentPushItem() {
        return currentPushItem;
    }

    public void showPush(int notificationId, PushItem item) {
        sendNotification(notificationId, item);
    }

    public void sendNotification(int notificationId, PushItem item) {
        PushNotificationBase card;
        if (item.iconUrlList != null && !item.iconUrlList.isEmpty()) {
            card = new PushNotificationType1(notificationId, item);
        } else if (item.pushTemplate == 7 || !TextUtils.isEmpty(item.detailContent)) {
            card = new PushNotificationType3(notificationId, item);
        } else {
            card = new PushNotificationType2(notificationId, item);
        }
        card.show();
    }

    public void sendNotification(int notificationId, NotificationData data) {
        notificationManager().notify(notificationId, data.notification);
        currentPushItem = data.pushItem;
        String path = FileUtil2.getPushDir() + "/push_config.txt";
        HashMap<String, String> record = (HashMap<String, String>) FileUtil2.readTodayObjectFromFile(path);
        if (record == null) {
            record = new HashMap<String, String>();
        }
        String showedCount = record.get("showed_count");
        record.put("showed_count", String.valueOf(showedCount == null ? 1 : Integer.parseInt(showedCount) + 1));
        if (data.pushItem != null) {
            String ids = record.get("push_idlist");
            record.put("push_idlist", ids == null ? String.valueOf(data.pushItem.id) : ids + ":" + data.pushItem.id);
        }
        record.put("last_showtime", String.valueOf(System.currentTimeMillis()));
        FileUtil2.writeObjectToFile(record, path);
    }

    public void cancelNotification(int notificationId) {
        notificationManager().cancel(notificationId);
    }

    private static NotificationManager notificationManager() {
        return (NotificationManager) AppContextHolder.getInstance().getContext().getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
