/*
 * Builds the app-update card: up to five app icons loaded into fixed slots of the
 * notification_card1 layout, plus a right button. When the server's button is incomplete, the
 * button falls back to a fixed default label and the item's action URL. Items with no icon entries
 * are rejected. The icon data strings are also gathered into the list that the right-button intent
 * carries to NotificationService.
 */
package com.tencent.external.tmassistantsdk.notification.builder;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.tencent.external.tmassistantbase.util.LogUtil;
import com.tencent.external.tmassistantsdk.notification.protocol.jce.Button;
import com.tencent.external.tmassistantsdk.notification.protocol.jce.ImgInfo;
import com.tencent.external.tmassistantsdk.notification.protocol.jce.PushItem;
import com.tencent.external.tmassistantsdk.notification.task.ImageInfoTask;
import com.tencent.external.tmassistantsdk.notification.util.ResourceUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PushNotificationType1
  extends PushNotification
{
  /**
   * View ids of the five icon slots, resolved once when the class loads; loadIcons never fills
   * more slots than this array holds.
   */
  protected static final int[] iconIds = { ResourceUtils.getViewId("icon1"), ResourceUtils.getViewId("icon2"), ResourceUtils.getViewId("icon3"), ResourceUtils.getViewId("icon4"), ResourceUtils.getViewId("icon5") };
  protected List<ImgInfo> iconList = null;
  
  public PushNotificationType1(int notificationId, PushItem pushItem)
  {
    super(notificationId, pushItem);
    if (pushItem != null) {
      // Without a push item iconList stays null, and isValid rejects the builder.
      this.iconList = pushItem.iconUrlList;
    }
  }
  
  @Override
  protected boolean isValid()
  {
    if (super.isValid())
    {
      if ((this.iconList != null) && (this.iconList.size() > 0)) {
        return true;
      }
      LogUtil.w("PushNotificationType1", "jxlhPush 应用iconList 为空导致push无法显示！！");
    }
    return false;
  }
  
  @Override
  protected boolean bindMainLayout()
  {
    bindMainView("notification_card1");
    if (this.mainView == null) {
      return false;
    }
    // Icon tasks are only queued here; they fill the slots after show starts the task group.
    loadIcons(this.mainView, this.iconList, iconIds);
    return true;
  }
  
  @Override
  protected boolean bindRightLayout()
  {
    // Must run before createRightIntent below, which copies autoUpdateAppList into the button's
    // intent.
    collectAutoUpdateApps();
    this.rightView = createRemoteViews(ResourceUtils.getLayoutId("notification_right"));
    int buttonId = ResourceUtils.getViewId("rightButton");
    // An incomplete server button is replaced as a whole, so a button that has text but no URL
    // also loses its text.
    if ((this.button == null) || (this.button.content == null) || (TextUtils.isEmpty(this.button.content)) || (this.button.actionUrl == null) || (TextUtils.isEmpty(this.button.actionUrl)))
    {
      this.button = new Button();
      this.button.content = "立即更新";
      this.button.actionUrl = this.pushItem.actionUrl;
    }
    this.rightView.setTextViewText(buttonId, Html.fromHtml(this.button.content));
    this.rightView.setOnClickPendingIntent(buttonId, createRightIntent());
    int containerId = ResourceUtils.getViewId("rightContainer");
    // Clearing the container first leaves it holding only this right view.
    this.mainView.removeAllViews(containerId);
    this.mainView.addView(containerId, this.rightView);
    this.mainView.setViewVisibility(containerId, View.VISIBLE);
    return this.rightView != null;
  }
  
  /**
   * Queues one image task per slot, pairing slot i with entry i and stopping at the shorter of the
   * two lists. For example, 7 entries fill slots 0 to 4, while 3 entries fill slots 0 to 2 and
   * leave 3 and 4 untouched. Null or empty entries are skipped, so their slot keeps its layout
   * visibility.
   */
  protected void loadIcons(RemoteViews views, List<ImgInfo> imgInfos, int[] viewIds)
  {
    for (int i = 0;; i++)
    {
      if ((i >= viewIds.length) || (i >= imgInfos.size())) {
        return;
      }
      ImgInfo imgInfo = imgInfos.get(i);
      if ((imgInfo != null) && (!TextUtils.isEmpty(imgInfo.data)))
      {
        ImageInfoTask imageTask = new ImageInfoTask(imgInfo);
        imageTask.setCallback(new IconCallback(this, views, viewIds, i));
        enqueueTask(imageTask);
      }
    }
  }
  
  /**
   * Collects every non-empty icon data string in list order, not just the first five that are
   * shown, and keeps duplicates. With no item or no icons the list stays null, and the
   * right-button intent gets no app list.
   */
  public void collectAutoUpdateApps()
  {
    if ((this.pushItem == null) || (this.iconList == null) || (this.iconList.size() < 1)) {
      return;
    }
    this.autoUpdateAppList = new ArrayList<String>();
    Iterator<ImgInfo> iterator = this.iconList.iterator();
    while (iterator.hasNext())
    {
      ImgInfo imgInfo = iterator.next();
      if ((imgInfo != null) && (!TextUtils.isEmpty(imgInfo.data))) {
        this.autoUpdateAppList.add(imgInfo.data);
      }
    }
  }
}
