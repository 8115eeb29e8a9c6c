package com.velmerex.sfnemm.ui.jpush;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.velmerex.sfnemm.R;
import com.velmerex.sfnemm.model.User;
import com.velmerex.sfnemm.ui.boot.BootLoginActivity;
import com.velmerex.sfnemm.ui.layout.ApprovalMainActivity;
import com.velmerex.sfnemm.until.CommCls;
import com.velmerex.sfnemm.until.CommUtil;

/**
 * 桌面角标 and the local notification for pushed messages.
 */
public class CornerMarkUtil {
    private static final int NOTIFICATION_ID = 1001;

    /**
     * Shows number on the launcher icon ("0" clears it) and keeps it as the unread push count. The
     * badge is sent the ways launchers take it: the BADGE_COUNT_UPDATE broadcast (Samsung, LG and
     * others), Sony's broadcast and, on Huawei/Honor, the launcher's provider. "0" also takes away
     * the local notification.
     */
    public static void sendBadgeNumber(Context context, String number) {
        int count = CommUtil.formatInt(number);
        CommCls.savePushNum(context, CommCls.SP_PUSHNUM, count);
        if (count == 0) {
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFICATION_ID);
        }
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch == null || launch.getComponent() == null) {
            return;
        }
        String pkg = context.getPackageName();
        String cls = launch.getComponent().getClassName();

        Intent badge = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        badge.putExtra("badge_count", count);
        badge.putExtra("badge_count_package_name", pkg);
        badge.putExtra("badge_count_class_name", cls);
        context.sendBroadcast(badge);

        Intent sony = new Intent("com.sonyericsson.home.action.UPDATE_BADGE");
        sony.putExtra("com.sonyericsson.home.intent.extra.badge.ACTIVITY_NAME", cls);
        sony.putExtra("com.sonyericsson.home.intent.extra.badge.SHOW_MESSAGE", count > 0);
        sony.putExtra("com.sonyericsson.home.intent.extra.badge.MESSAGE", String.valueOf(count));
        sony.putExtra("com.sonyericsson.home.intent.extra.badge.PACKAGE_NAME", pkg);
        context.sendBroadcast(sony);

        String maker = Build.MANUFACTURER.toLowerCase();
        if (maker.contains("huawei") || maker.contains("honor")) {
            Bundle extra = new Bundle();
            extra.putString("package", pkg);
            extra.putString("class", cls);
            extra.putInt("badgenumber", count);
            try {
                context.getContentResolver().call(Uri.parse("content://com.huawei.android.launcher.settings/badge/"),
                        "change_badge", null, extra);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Posts the pushed message as a notification that carries count; a tap opens the approvals
     * (ApprovalMainActivity) for an auto-login user, else the login screen, as a JPush tap does.
     */
    public static void sendNotition(Context context, String message, int count) {
        User user = CommCls.getUser(context, "UserInfo");
        Intent intent = new Intent(context, user != null && "true".equals(user.getIsAuto())
                ? ApprovalMainActivity.class : BootLoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification = new Notification.Builder(context)
                .setSmallIcon(R.mipmap.velmerex_logo4)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(message)
                .setNumber(count)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_SOUND)
                .setContentIntent(pendingIntent)
                .build();
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(NOTIFICATION_ID, notification);
    }
}
