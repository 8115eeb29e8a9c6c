/*
 * Sends JPush action broadcasts into the app and checks what follows: a stored push count, the
 * latest badge-count broadcast, the notifications the app posts, and the activity an opened
 * notification starts. The private helpers read those effects back, and each test calls push and
 * then asserts through them. With a user logged in, a message and a notification each raise the
 * count by one, and opening one starts the approvals with the alert and resets the count to 0.
 * Without a user, a message changes nothing and opening starts the login.
 */
package com.velmerex.sfnemm.ui.jpush;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.velmerex.sfnemm.AppRun;
import com.velmerex.sfnemm.ui.boot.BootLoginActivity;
import com.velmerex.sfnemm.ui.layout.ApprovalMainActivity;
import com.velmerex.sfnemm.until.CommCls;

import org.junit.Test;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.List;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** JPush broadcasts (through the JPush stand-in's actions) counted, shown and opened. */
public class JpushReceiverTest extends AppRun {

    /**
     * Addresses the broadcast to the app's own package so only its components receive it, and adds
     * the text under the extra key only when one is given; idleFor(0) lets the queued receiver run
     * before the caller asserts.
     */
    private void push(String action, String extra, String text) {
        Intent intent = new Intent(action).setPackage(app.getPackageName());
        if (extra != null) intent.putExtra(extra, text);
        app.sendBroadcast(intent);
        idleFor(0);
    }

    private int count() {
        return CommCls.readPushNum(app, CommCls.SP_PUSHNUM);
    }

    private int badge() {
        // Walks the recorded broadcasts from newest to oldest, so the value returned is the latest
        // badge update; -1 means none was sent or the extra is absent.
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        for (int i = sent.size() - 1; i >= 0; i--)
            if (sent.get(i).getAction().equals("android.intent.action.BADGE_COUNT_UPDATE"))
                return sent.get(i).getIntExtra("badge_count", -1);
        return -1;
    }

    private ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    private static String text(Notification n) {
        return n.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    @Test
    public void pushesAreCountedAndOpenTheApprovals() {
        loginAs("zhangsan", "123456");
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, JPushInterface.EXTRA_MESSAGE, "您有新的待审批单据");
        assertEquals(1, count());
        assertEquals(1, badge());
        assertEquals(1, notifications().size());
        assertEquals("您有新的待审批单据", text(notifications().getAllNotifications().get(0)));

        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, JPushInterface.EXTRA_ALERT, "采购申请单待审批");
        assertEquals(2, count());
        assertEquals(2, badge());
        // JPush shows its own notification: the app posts none for it
        assertEquals(1, notifications().size());
        assertEquals("您有新的待审批单据", text(notifications().getAllNotifications().get(0)));

        push(JPushInterface.ACTION_NOTIFICATION_OPENED, JPushInterface.EXTRA_ALERT, "采购申请单待审批");
        Intent opened = nextIntent();
        assertEquals(ApprovalMainActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("采购申请单待审批", opened.getStringExtra(JPushInterface.EXTRA_ALERT));
        assertEquals(0, count());
    }

    @Test
    public void withoutAUserPushesAreDroppedAndOpenTheLogin() {
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, JPushInterface.EXTRA_MESSAGE, "您有新的待审批单据");
        assertEquals(0, count());
        assertEquals(0, notifications().size());

        push(JPushInterface.ACTION_NOTIFICATION_OPENED, JPushInterface.EXTRA_ALERT, "采购申请单待审批");
        assertEquals(BootLoginActivity.class.getName(), nextIntent().getComponent().getClassName());
    }
}
