/*
 * Pairs a built Notification with the push item it came from, for PushManager2.sendNotification.
 * The notification must not be null; the push item may be null.
 */
package com.tencent.external.tmassistantsdk.notification.builder;

import android.app.Notification;

import com.tencent.external.tmassistantsdk.notification.protocol.jce.PushItem;

public class NotificationData
{
  public PushItem pushItem;
  public Notification notification;
  
  public NotificationData(Notification notification, PushItem pushItem)
  {
    if (notification == null) {
      throw new NullPointerException("notification cannot be null.");
    }
    this.notification = notification;
    this.pushItem = pushItem;
  }
}
