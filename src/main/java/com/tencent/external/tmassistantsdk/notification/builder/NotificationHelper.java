/*
 * Builds Android notifications that show a custom RemoteViews layout. buildNotification uses the
 * support-library NotificationCompat builder and copies onto it only the optional arguments that
 * are non-null, or non-zero for the icon. If building throws, it falls back to
 * buildLegacyNotification, which fills the public Notification fields and flag bits directly. Both
 * methods return the notification without posting it.
 */
package com.tencent.external.tmassistantsdk.notification.builder;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.tencent.external.tmassistantsdk.notification.util.AndroidVersion;
import com.tencent.external.tmassistantsdk.notification.util.ResourceUtils;

public class NotificationHelper {
    /**
     * Resolved from the drawable resource name once, when the class is first loaded.
     */
    public static final int logoIconId = ResourceUtils.getDrawableId("logo32");

    /**
     * An iconId of 0 leaves the small icon unset. Any Throwable thrown while building switches to
     * the legacy path, so the caller gets a result without handling the error.
     */
    public static Notification buildNotification(Context context, int iconId, RemoteViews contentView, CharSequence tickerText, long when, PendingIntent intent, PendingIntent piDeleteIntent, boolean isAutoCancel, boolean isOnGoing) {
        Notification notification;
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context);
        notificationBuilder.setContentInfo("");
        notificationBuilder.setAutoCancel(isAutoCancel);
        notificationBuilder.setOngoing(isOnGoing);
        notificationBuilder.setWhen(when);
        if (contentView != null) {
            notificationBuilder.setContent(contentView);
        }
        if (intent != null) {
            notificationBuilder.setContentIntent(intent);
        }
        if (piDeleteIntent != null) {
            notificationBuilder.setDeleteIntent(piDeleteIntent);
        }
        if (iconId != 0) {
            notificationBuilder.setSmallIcon(iconId);
        }
        if (tickerText != null) {
            notificationBuilder.setTicker(tickerText);
        }
        try {
            notification = notificationBuilder.build();
            // On API level 10 and below the custom view is set directly on the notification
            if (!(notification == null || AndroidVersion.getSdkVersion() > 10)) {
                notification.contentView = contentView;
            }
        } catch (Throwable th) {
            // Title and text are passed as null because in this path only the custom view carries
            // the content.
            notification = buildLegacyNotification(context, iconId, null, null, contentView, tickerText, when, intent, piDeleteIntent, isAutoCancel, isOnGoing);
        }
        return notification;
    }

    /**
     * Sets the icon and time unconditionally, even an icon of 0. Ticker, delete intent and content
     * view are skipped when null, and each boolean adds its flag only when true.
     */
    public static Notification buildLegacyNotification(Context context, int iconId, CharSequence contentTitle, CharSequence contentText, RemoteViews contentView, CharSequence tickerText, long when, PendingIntent intent, PendingIntent piDeleteIntent, boolean isAutoCancel, boolean isOnGoing) {
        Notification notification = new Notification();
        notification.icon = iconId;
        notification.when = when;
        if (tickerText != null) {
            notification.tickerText = tickerText;
        }
        try {
            // Any Throwable from this call is swallowed, so the notification is still returned
            // with its remaining fields set.
            notification.setLatestEventInfo(context, contentTitle, contentText, intent);
        } catch (Throwable th) {
            th.getStackTrace();
        }
        if (piDeleteIntent != null) {
            notification.deleteIntent = piDeleteIntent;
        }
        if (contentView != null) {
            // Assigned after setLatestEventInfo so that a custom view takes the place of any
            // layout that call put on the notification.
            notification.contentView = contentView;
        }
        if (isAutoCancel) {
            // OR-ing the flags in keeps any flags already set.
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
        }
        if (isOnGoing) {
            notification.flags |= Notification.FLAG_ONGOING_EVENT;
        }
        return notification;
    }
}
