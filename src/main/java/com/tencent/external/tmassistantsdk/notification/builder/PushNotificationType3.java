/*
 * Builds the card with optional expanded text: the notification_card3 layout with content text,
 * plus a right button. When the server's button is incomplete, the button falls back to a fixed
 * default label and the item's action URL. Once the Notification exists, isExtraReady fills the
 * big_text view from the item's detail content and installs mainView as the expanded view.
 * Template 7 requires that detail content; for other templates it is optional.
 */
package com.tencent.external.tmassistantsdk.notification.builder;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import com.tencent.external.tmassistantbase.util.LogUtil;
import com.tencent.external.tmassistantsdk.notification.protocol.jce.Button;
import com.tencent.external.tmassistantsdk.notification.protocol.jce.PushItem;
import com.tencent.external.tmassistantsdk.notification.util.ResourceUtils;

public class PushNotificationType3
  extends PushNotification
{
  public PushNotificationType3(int notificationId, PushItem pushItem)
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
        LogUtil.w("PushNotificationType3", "jxlhPush content为空导致push无法显示！！");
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
    bindMainView("notification_card3");
    if (this.mainView == null) {
      return false;
    }
    bindContentText();
    return true;
  }
  
  @Override
  protected boolean bindRightLayout()
  {
    // An incomplete button is replaced as a whole, with the default label and the item's own
    // action URL.
    if ((this.button == null) || (this.button.content == null) || (TextUtils.isEmpty(this.button.content)) || (this.button.actionUrl == null) || (TextUtils.isEmpty(this.button.actionUrl)))
    {
      this.button = new Button();
      this.button.content = "立即更新";
      this.button.actionUrl = this.pushItem.actionUrl;
    }
    this.rightView = createRemoteViews(ResourceUtils.getLayoutId("notification_right"));
    int buttonId = ResourceUtils.getViewId("rightButton");
    this.rightView.setTextViewText(buttonId, Html.fromHtml(this.button.content));
    this.rightView.setOnClickPendingIntent(buttonId, createRightIntent());
    int containerId = ResourceUtils.getViewId("rightContainer");
    this.mainView.removeAllViews(containerId);
    this.mainView.addView(containerId, this.rightView);
    this.mainView.setViewVisibility(containerId, View.VISIBLE);
    return this.rightView != null;
  }
  
  /**
   * Returns true when there is no detail content and the template is not 7; when detail content is
   * present, it returns setBigContentView's result. For example, template 7 with an empty
   * detailContent falls through to false, so show reports code 6.
   */
  @Override
  protected boolean isExtraReady()
  {
    if (this.pushItem != null)
    {
      if (((this.pushItem.detailContent != null) && (!this.pushItem.detailContent.equals(""))) || (this.pushItem.pushTemplate == 7))
      {
        if ((this.mainView != null) && (!TextUtils.isEmpty(this.pushItem.detailContent)))
        {
          int bigTextId = ResourceUtils.getViewId("big_text");
          // Same rule as bindContentText: contentSize is applied even when it is 0.
          this.mainView.setFloat(bigTextId, "setTextSize", this.contentSize);
          this.mainView.setTextViewText(bigTextId, Html.fromHtml(this.pushItem.detailContent));
          this.mainView.setViewVisibility(bigTextId, View.VISIBLE);
          // The expanded view is the same mainView object, now with the big text visible, not a
          // separate layout.
          this.bigView = this.mainView;
          return setBigContentView(this.notification, this.bigView);
        }
      }
      else {
        return true;
      }
    }
    else {
      // Without a push item nothing is attached, and the build fails.
      return false;
    }
    return false;
  }
}
