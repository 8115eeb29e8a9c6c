/*
 * Builds the text card: the notification_card2 layout with title, big icon and content text, plus
 * a right button. When the server's button is incomplete, the button falls back to a fixed default
 * label and the item's action URL. An item needs both a title and non-empty content.
 */
package com.tencent.external.tmassistantsdk.notification.builder;

import android.text.TextUtils;
import android.view.View;

import com.tencent.external.tmassistantbase.util.LogUtil;
import com.tencent.external.tmassistantsdk.notification.protocol.jce.Button;
import com.tencent.external.tmassistantsdk.notification.protocol.jce.PushItem;
import com.tencent.external.tmassistantsdk.notification.util.ResourceUtils;

public class PushNotificationType2
  extends PushNotification
{
  public PushNotificationType2(int notificationId, PushItem pushItem)
  {
    super(notificationId, pushItem);
  }
  
  @Override
  protected boolean isValid()
  {
    if (super.isValid())
    {
      if (TextUtils.isEmpty(this.pushItem.content))
      {
        LogUtil.w("PushNotificationType1", "jxlhPush content为空导致push无法显示！！");
      }
      else
      {
        return true;
      }
    }
    else {
      return false;
    }
    return false;
  }
  
  @Override
  protected boolean bindMainLayout()
  {
    bindMainView("notification_card2");
    if (this.mainView == null) {
      return false;
    }
    // Content text needs mainView, which bindMainView has just created.
    bindContentText();
    return true;
  }
  
  @Override
  protected boolean bindRightLayout()
  {
    int layoutId = ResourceUtils.getLayoutId("notification_right");
    // An incomplete button is replaced as a whole, with the default label and the item's own
    // action URL.
    if ((this.button == null) || (this.button.content == null) || (TextUtils.isEmpty(this.button.content)) || (this.button.actionUrl == null) || (TextUtils.isEmpty(this.button.actionUrl)))
    {
      this.button = new Button();
      this.button.content = "立刻查看";
      this.button.actionUrl = this.pushItem.actionUrl;
    }
    int buttonId = ResourceUtils.getViewId("rightButton");
    int containerId = ResourceUtils.getViewId("rightContainer");
    this.rightView = createRemoteViews(layoutId);
    // Unlike in Type1 and Type3, the label is not set on rightView here. It is set on mainView
    // below, after rightView has been added into the container.
    this.rightView.setOnClickPendingIntent(buttonId, createRightIntent());
    this.mainView.removeAllViews(containerId);
    this.mainView.addView(containerId, this.rightView);
    this.mainView.setViewVisibility(containerId, View.VISIBLE);
    String label;
    // Either branch yields a non-empty label for the button id.
    if (TextUtils.isEmpty(this.button.content)) {
      label = "立刻查看";
    } else {
      label = this.button.content;
    }
    this.mainView.setTextViewText(buttonId, label);
    return true;
  }
}
