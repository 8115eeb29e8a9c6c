/*
 * Shared builder for the card-style push notifications. Subclasses supply the main and right
 * layouts; this class fills in the title, the big icon and the content text from a PushItem, using
 * style values copied from PushManager2 when the object is constructed. buildNotification binds
 * the main layout before the right one. It then creates the Notification around mainView, with tap
 * and dismiss PendingIntents aimed at NotificationService, and finally asks isExtraReady for any
 * expanded view. Image loads are only queued here; they run when the base class starts its task
 * group. The static helpers build RemoteViews, set the expanded view by reflection and format
 * colours as hex strings.
 */
package com.tencent.external.tmassistantsdk.notification.builder;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.tencent.external.tmassistantbase.util.AppContextHolder;
import com.tencent.external.tmassistantbase.util.LogUtil;
import com.tencent.external.tmassistantbase.util.TMLog;
import com.tencent.external.tmassistantsdk.notification.NotificationService;
import com.tencent.external.tmassistantsdk.notification.PushConfig2;
import com.tencent.external.tmassistantsdk.notification.PushManager2;
import com.tencent.external.tmassistantsdk.notification.config.ConfigKeys;
import com.tencent.external.tmassistantsdk.notification.protocol.jce.Button;
import com.tencent.external.tmassistantsdk.notification.protocol.jce.ImgInfo;
import com.tencent.external.tmassistantsdk.notification.protocol.jce.PushItem;
import com.tencent.external.tmassistantsdk.notification.task.ImageInfoTask;
import com.tencent.external.tmassistantsdk.notification.util.ResourceUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;

public abstract class PushNotification
  extends PushNotificationBase
{
  /**
   * Read once, when the class loads; createRemoteViews resolves every layout against this
   * context's package name.
   */
  private static Context appContext = AppContextHolder.getInstance().getContext();
  protected PushItem pushItem = null;
  protected Button button = null;
  protected ArrayList<String> autoUpdateAppList = null;
  protected int pushTemplate;
  protected RemoteViews mainView = null;
  protected RemoteViews rightView = null;
  protected RemoteViews bigView = null;
  protected PushConfig2 pushConfig = null;
  private int logoResId = 0;
  
  /**
   * Copied from PushManager2's style config in the constructor, or 0 when there is none.
   * bindMainView skips a title colour or size of 0, and bindContentText skips a content colour of
   * 0. contentSize, however, is applied as is, including 0.
   */
  protected Integer titleColor = null;
  protected Integer contentColor = null;
  protected float titleSize = -1.0F;
  protected float contentSize = -1.0F;
  
  /**
   * Drawable chosen for type-4 pushes; it stays 0 if the action URL contains neither config key.
   */
  private int iconResId = 0;
  
  public PushNotification(int notificationId, PushItem pushItem)
  {
    super(notificationId);
    TMLog.d("PushNotification", "PushNotification()");
    // Without a push item every field keeps its default, and isValid later rejects this builder.
    if (pushItem != null)
    {
      this.pushItem = pushItem;
      this.button = pushItem.button;
      this.pushTemplate = pushItem.pushTemplate;
      PushManager2 pushManager = PushManager2.getInstance();
      this.titleColor = Integer.valueOf(pushManager.styleConfig != null ? pushManager.styleConfig.titleColor : 0);
      this.contentColor = Integer.valueOf(pushManager.styleConfig != null ? pushManager.styleConfig.contentColor : 0);
      this.titleSize = (pushManager.styleConfig != null ? pushManager.styleConfig.titleSize : 0.0F);
      this.contentSize = (pushManager.styleConfig != null ? pushManager.styleConfig.contentSize : 0.0F);
    }
  }
  
  @Override
  protected boolean buildNotification()
  {
    // Order matters here. bindRightLayout adds the right view into a container inside mainView, so
    // bindMainLayout must create mainView first. Either binding failing stops the build before any
    // Notification is made.
    if ((bindMainLayout()) && (bindRightLayout()))
    {
      String title = "";
      if (this.pushItem != null) {
        title = this.pushItem.title;
      }
      this.logoResId = ResourceUtils.getDrawableId("logo32");
      // Passes the logo drawable, mainView, the HTML-parsed title, the current time and both
      // PendingIntents to NotificationHelper; a null result counts as a failed build.
      this.notification = NotificationHelper.buildNotification(AppContextHolder.getInstance().getContext(), this.logoResId, this.mainView, Html.fromHtml(title), System.currentTimeMillis(), createContentIntent(), createDeleteIntent(), true, false);
      if (this.notification == null)
      {
        LogUtil.d("pushNotification", "jxlhPush 构造Notification失败");
        return false;
      }
      // Even with a Notification in hand, the build fails if the subclass cannot attach its extra
      // content; Type3 uses this hook for its expanded text.
      return isExtraReady();
    }
    return false;
  }
  
  @Override
  protected boolean hasNoAction()
  {
    // A push without an action URL is turned away before validation; show reports it as code 7.
    return (this.pushItem == null) || (this.pushItem.actionUrl == null) || (TextUtils.isEmpty(this.pushItem.actionUrl));
  }
  
  @Override
  protected boolean isValid()
  {
    // The base rule is a push item with a non-empty title; subclasses add their own checks on top
    // of this one.
    if (this.pushItem != null)
    {
      TMLog.d("AppUpdateEngine", "pushInfo id=" + this.pushItem.id + " type=" + this.pushItem.type + " template=" + (int) this.pushItem.pushTemplate);
      if (TextUtils.isEmpty(this.pushItem.title))
      {
        LogUtil.w("AppUpdateEngine", "jxlhPush title 为空导致push无法显示！！");
      }
      else
      {
        return true;
      }
    }
    return false;
  }
  
  protected boolean isExtraReady()
  {
    return true;
  }
  
  protected abstract boolean bindMainLayout();
  
  protected abstract boolean bindRightLayout();
  
  /**
   * Inflates the named layout into mainView and fills in the root background, the title style, the
   * title text and the big icon. For type-4 pushes the icon is a bundled drawable; for all other
   * types it comes from an image task whose callback sets it later.
   */
  protected void bindMainView(String layoutName)
  {
    this.mainView = createRemoteViews(ResourceUtils.getLayoutId(layoutName));
    if ((this.titleColor != null) && (this.titleColor.intValue() != 0))
    {
      int red = Color.red(this.titleColor.intValue());
      int green = Color.green(this.titleColor.intValue());
      int blue = Color.blue(this.titleColor.intValue());
      String hexColor = toHexColor(this.titleColor.intValue());
      // a bright or white title colour gets a faint background, a dark one a near-white background
      boolean brightTitle;
      // Worked example: a title colour of 0xFF0000 gives 0.299 * 255, about 76, which is above 50,
      // so it counts as bright. 0x202020 gives 32, and its hex string 0x202020 lacks FFFFFF, so it
      // counts as dark.
      if ((!(Double.valueOf(green * 0.587D + red * 0.299D + blue * 0.114D).doubleValue() > 50.0D)) && ((hexColor == null) || (!hexColor.contains("FFFFFF")))) {
        brightTitle = false;
      } else {
        brightTitle = true;
      }
      if (brightTitle) {
        this.mainView.setInt(ResourceUtils.getViewId("root"), "setBackgroundColor", 352321535);
      } else {
        this.mainView.setInt(ResourceUtils.getViewId("root"), "setBackgroundColor", -855638017);
      }
    }
    // Applied only when non-zero, so a missing style config leaves the layout's own title colour
    // and size.
    if ((this.titleColor != null) && (this.titleColor.intValue() != 0)) {
      this.mainView.setTextColor(ResourceUtils.getViewId("title"), this.titleColor.intValue());
    }
    if (this.titleSize != 0.0F) {
      this.mainView.setFloat(ResourceUtils.getViewId("title"), "setTextSize", this.titleSize);
    }
    String title = "";
    if (this.pushItem != null) {
      title = this.pushItem.title;
    }
    this.mainView.setTextViewText(ResourceUtils.getViewId("title"), Html.fromHtml(title));
    ImgInfo imgInfo = null;
    if (this.pushItem != null) {
      imgInfo = this.pushItem.imgInfo;
    }
    // Type 4 picks a bundled drawable by which config key the action URL contains. It then returns
    // before any image task is queued, so no BigIconCallback runs for it.
    if (this.pushItem.type == 4)
    {
      if (this.pushItem.actionUrl.contains(ConfigKeys.mobileAccelKey)) {
        this.iconResId = ResourceUtils.getDrawableId("icon_speedup");
      } else if (this.pushItem.actionUrl.contains(ConfigKeys.spaceCleanKey)) {
        this.iconResId = ResourceUtils.getDrawableId("icon_clean");
      }
      this.mainView.setImageViewResource(ResourceUtils.getViewId("big_icon"), this.iconResId);
      return;
    }
    // Missing or empty image data, and image type 7, fall back to an image of type 2 whose data is
    // a fixed package name.
    if ((imgInfo == null) || (imgInfo.data == null) || (TextUtils.isEmpty(imgInfo.data)) || (imgInfo.type == 7))
    {
      imgInfo = new ImgInfo();
      imgInfo.type = 2;
      imgInfo.data = "com.tencent.android.qqdownloader";
    }
    // Only queued here. BigIconCallback writes the bitmap into mainView once show has started the
    // task group.
    ImageInfoTask imageTask = new ImageInfoTask(imgInfo);
    imageTask.setCallback(new BigIconCallback(this));
    enqueueTask(imageTask);
  }
  
  /**
   * Fills the content text view. Subclasses call this after bindMainView; it does nothing if
   * mainView was never created.
   */
  protected void bindContentText()
  {
    if (this.mainView == null) {
      return;
    }
    if ((this.contentColor != null) && (this.contentColor.intValue() != 0)) {
      this.mainView.setTextColor(ResourceUtils.getViewId("content"), this.contentColor.intValue());
    }
    // Unlike the title size, this value is applied even when it is 0.
    this.mainView.setFloat(ResourceUtils.getViewId("content"), "setTextSize", this.contentSize);
    String content = "";
    if (this.pushItem != null) {
      content = this.pushItem.content;
    }
    this.mainView.setTextViewText(ResourceUtils.getViewId("content"), Html.fromHtml(content));
  }
  
  /**
   * Tap intent for the whole notification. It carries the push's action URL and is marked as not
   * coming from the right button. Without a push item it returns null.
   */
  protected PendingIntent createContentIntent()
  {
    if (this.pushItem != null)
    {
      Intent intent = createIntent(this.pushItem.actionUrl, false);
      intent.putExtra("notification_push_from_right_button", false);
      Context context = AppContextHolder.getInstance().getContext();
      // Uses notificationId as the request code. The content and right-button intents both target
      // the same service without an Intent action, so only their request codes keep the two
      // PendingIntents apart.
      PendingIntent pendingIntent = PendingIntent.getService(context, this.notificationId, intent, 268435456);
      return pendingIntent;
    }
    return null;
  }
  
  /**
   * Builds the PendingIntent for the right-hand button. Subclasses replace an incomplete button
   * before calling this, so button is expected to be set. If its action URL is empty, the item's
   * own button is restored.
   */
  protected PendingIntent createRightIntent()
  {
    if ((this.pushItem != null) && ((this.button.actionUrl == null) || (TextUtils.isEmpty(this.button.actionUrl)))) {
      this.button = this.pushItem.button;
    }
    // Passing true lets createIntent add the auto-update app list when one has been collected.
    Intent intent = createIntent(this.button.actionUrl, true);
    intent.putExtra("notification_push_from_right_button", true);
    return PendingIntent.getService(AppContextHolder.getInstance().getContext(), PushManager2.getRequestCode(this.notificationId), intent, 268435456);
  }
  
  /**
   * Common service intent for tap actions. It identifies the notification and copies the push's
   * id, template, type, title and content as extras.
   */
  public Intent createIntent(String action, boolean fromRightButton)
  {
    Intent intent = new Intent(AppContextHolder.getInstance().getContext(), NotificationService.class);
    intent.putExtra("notification_id", this.notificationId);
    if (this.pushItem != null)
    {
      intent.putExtra("notification_push_id", this.pushItem.id);
      // The cast selects the int overload of putExtra, so readers must fetch the template with
      // getIntExtra.
      intent.putExtra("notification_push_template", (int) this.pushItem.pushTemplate);
      intent.putExtra("notification_push_type", this.pushItem.type);
      intent.putExtra("notification_push_TITLE", this.pushItem.title);
      intent.putExtra("notification_push_CONTENT", this.pushItem.content);
    }
    // An empty action adds no extra, so the service receives no notification_action at all.
    if ((action != null) && (!TextUtils.isEmpty(action))) {
      intent.putExtra("notification_action", action);
    }
    // Only right-button intents carry the app list, and only when it is non-empty; Type1 fills
    // this list from its icon entries.
    if ((fromRightButton) && (this.autoUpdateAppList != null) && (this.autoUpdateAppList.size() > 0))
    {
      TMLog.d("pushdev", "getMinorIntent: autoUpdateAppList.size(): " + this.autoUpdateAppList.size());
      intent.putStringArrayListExtra(ConfigKeys.pushUpdateAppListKey, this.autoUpdateAppList);
    }
    return intent;
  }
  
  /**
   * Dismissal intent. Its DELETE action tells it apart from the action-less content intent, even
   * though both use notificationId as the request code. Unlike createIntent, it adds no template
   * extra.
   */
  protected PendingIntent createDeleteIntent()
  {
    if (this.pushItem == null) {
      return null;
    }
    Intent intent = new Intent(AppContextHolder.getInstance().getContext(), NotificationService.class);
    intent.setAction("android.intent.action.DELETE");
    intent.putExtra("notification_id", this.notificationId);
    intent.putExtra("notification_push_id", this.pushItem.id);
    intent.putExtra("notification_push_type", this.pushItem.type);
    intent.putExtra("notification_push_TITLE", this.pushItem.title);
    intent.putExtra("notification_push_CONTENT", this.pushItem.content);
    return PendingIntent.getService(AppContextHolder.getInstance().getContext(), this.notificationId, intent, 268435456);
  }
  
  // sets the expanded view and the max priority through reflection
  public static boolean setBigContentView(Notification notification, RemoteViews views)
  {
    if ((notification == null) || (views == null)) {
      return false;
    }
    int sdkInt = Build.VERSION.SDK_INT;
    try
    {
      // Below API 16 nothing is written, but the method still returns true.
      if (sdkInt >= 16)
      {
        Field bigContentViewField = notification.getClass().getDeclaredField("bigContentView");
        Field priorityField = notification.getClass().getDeclaredField("priority");
        if (bigContentViewField != null)
        {
          bigContentViewField.setAccessible(true);
          bigContentViewField.set(notification, views);
        }
        if (priorityField != null)
        {
          priorityField.setAccessible(true);
          priorityField.set(notification, Integer.valueOf(2));
        }
      }
      return true;
    }
    catch (Exception exception) {}
    return false;
  }
  
  /**
   * Every RemoteViews is tied to the host app's package, taken from the static appContext.
   */
  public static RemoteViews createRemoteViews(int layoutId)
  {
    return new RemoteViews(appContext.getPackageName(), layoutId);
  }
  
  @Override
  protected PushItem getPushItem()
  {
    return this.pushItem;
  }
  
  /**
   * Formats a colour's RGB bytes as 0x followed by six upper-case hex digits, dropping alpha. For
   * example, 0xFF0A0B0C has red 10, which gives a, padded to 0a and then 0A, so the result is
   * 0x0A0B0C. Pure white gives 0xFFFFFF, the string bindMainView looks for.
   */
  public static String toHexColor(int color)
  {
    StringBuilder builder = new StringBuilder();
    String red = Integer.toHexString(Color.red(color));
    String green = Integer.toHexString(Color.green(color));
    String blue = Integer.toHexString(Color.blue(color));
    // Single-digit components are zero-padded so every result is exactly eight characters long.
    if (red.length() == 1) {
      red = "0" + red;
    }
    if (green.length() == 1) {
      green = "0" + green;
    }
    if (blue.length() == 1) {
      blue = "0" + blue;
    }
    String upperRed = red.toUpperCase();
    String upperGreen = green.toUpperCase();
    String upperBlue = blue.toUpperCase();
    builder.append("0x");
    builder.append(upperRed);
    builder.append(upperGreen);
    builder.append(upperBlue);
    LogUtil.w("pushColor", "pushColor : " + builder);
    return builder.toString();
  }
}
