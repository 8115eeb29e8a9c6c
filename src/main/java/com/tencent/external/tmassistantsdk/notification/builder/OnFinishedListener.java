/*
 * Callback that receives a notification builder and its result code once loading ends.
 */
package com.tencent.external.tmassistantsdk.notification.builder;

public abstract interface OnFinishedListener
{
  public abstract void onFinished(PushNotificationBase pushNotification, int errorCode);
}
