/*
 * Drives one push notification from its checks to delivery. show rejects items that have no action
 * or fail validation. Otherwise it lets the subclass build the Notification and queue image tasks,
 * then starts the task group. Every outcome goes through onLoadFinished, which sends the
 * notification on code 0 and always informs the listener.
 */
package com.tencent.external.tmassistantsdk.notification.builder;

import android.app.Notification;

import com.tencent.external.tmassistantbase.util.LogUtil;
import com.tencent.external.tmassistantsdk.notification.PushManager2;
import com.tencent.external.tmassistantsdk.notification.protocol.jce.PushItem;
import com.tencent.external.tmassistantsdk.notification.task.Task;
import com.tencent.external.tmassistantsdk.notification.task.TaskGroup;

public abstract class PushNotificationBase
{
  public int notificationId = 0;
  public Notification notification = null;
  
  public OnFinishedListener listener = null;
  
  /**
   * Created per builder, with its listener wired in the constructor. Tasks that subclasses enqueue
   * during buildNotification therefore report their finish through onLoadFinished.
   */
  public TaskGroup taskQueue = new TaskGroup();
  
  public PushNotificationBase(int notificationId)
  {
    this.notificationId = notificationId;
    this.taskQueue.setListener(new LoadCallbackAdapter(this));
  }
  
  protected abstract boolean buildNotification();
  
  protected abstract PushItem getPushItem();
  
  protected abstract boolean hasNoAction();
  
  protected abstract boolean isValid();
  
  public void setListener(OnFinishedListener listener)
  {
    this.listener = listener;
  }
  
  /**
   * Error codes: 7 for no action, 5 for invalid, 6 when the build fails or yields no notification.
   * Success is reported only later, by the task group, so show itself never passes 0.
   */
  public void show()
  {
    if (hasNoAction()) {
      onLoadFinished(7);
    } else if (!isValid()) {
      onLoadFinished(5);
    } else if ((buildNotification()) && (this.notification != null)) {
      // Tasks queued by the layout bindings run from here; sending waits for the group's finish
      // callback.
      this.taskQueue.start();
    } else {
      onLoadFinished(6);
    }
  }
  
  protected void enqueueTask(Task task)
  {
    if (task != null) {
      this.taskQueue.addTask(task);
    }
  }
  
  /**
   * Code 0 sends the built notification, together with its push item, through PushManager2; any
   * other code only logs. The listener is told of every outcome, after any send.
   */
  public void onLoadFinished(int errorCode)
  {
    if (errorCode == 0)
    {
      LogUtil.d("push", "jxlhPush loadNotificationFinish success and send notification...");
      PushManager2.getInstance().sendNotification(this.notificationId, new NotificationData(this.notification, getPushItem()));
    }
    else
    {
      LogUtil.d("push", "jxlhPush loadNotificationFinish failed and errorcode=" + errorCode);
    }
    if (this.listener != null) {
      this.listener.onFinished(this, errorCode);
    }
  }
}
