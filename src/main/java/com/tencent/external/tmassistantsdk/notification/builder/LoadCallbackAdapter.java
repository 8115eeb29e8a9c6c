/*
 * Passes the task group's finish event on to the owning builder, with the error code unchanged, so
 * that onLoadFinished can send the notification or report the failure.
 */
package com.tencent.external.tmassistantsdk.notification.builder;

import com.tencent.external.tmassistantsdk.notification.task.TaskGroupListener;

class LoadCallbackAdapter
  implements TaskGroupListener
{
  final PushNotificationBase owner;
  
  LoadCallbackAdapter(PushNotificationBase owner)
  {
    this.owner = owner;
  }
  
  @Override
  public void onFinish(int errorCode)
  {
    this.owner.onLoadFinished(errorCode);
  }
}
