/*
 * Handles taps on push notifications that arrive as service start intents. For notification id 115
 * it cancels the notification and collapses the status bar. It then reports the click, passes the
 * current push item to the registered PushTouchListener, makes sure the external SDK service is
 * started, and opens the notification's action URL as a VIEW intent. If opening fails, the same
 * report fields plus the error text go to PushReportTask three seconds later. The static
 * initializer at the end of the class sets the extra key names.
 */
package com.tencent.external.tmassistantsdk.notification;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.external.tmassistantbase.common.PushTypeMapper;
import com.tencent.external.tmassistantbase.util.AppContextHolder;
import com.tencent.external.tmassistantbase.util.LogUtil;
import com.tencent.external.tmassistantsdk.notification.config.ConfigKeys;
import com.tencent.external.tmassistantsdk.notification.protocol.jce.PushItem;
import com.tencent.external.tmassistantsdk.notification.report.PushReporter;
import com.tencent.external.tmselfupdatesdk.PushInfo;
import com.tencent.external.tmselfupdatesdk.PushTouchListener;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NotificationService extends Service
{
  /**
   * Extra key names placed on the jump intent; both are assigned in the static initializer.
   */
  public static String fromPushClickExtra;
  public static String viaExtra;

  @Override
  public IBinder onBind(Intent intent)
  {
    return null;
  }

  @Override
  public void onDestroy()
  {
    super.onDestroy();
  }

  @Override
  public void onLowMemory()
  {
    super.onLowMemory();
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId)
  {
    Log.i("NotificationService", "flags=" + flags);
    handleJumpIntent(intent);
    // 2 is START_NOT_STICKY, so the system does not restart the service with a null intent after
    // killing it. The boolean from handleJumpIntent is ignored.
    return 2;
  }

  /**
   * StatusBarManager is reached by reflection: API 16 and below expose collapse, later versions
   * collapsePanels. Any failure is only printed.
   */
  public void collapseStatusBar()
  {
    int sdkInt = Build.VERSION.SDK_INT;
    try
    {
      Object statusBarService = getSystemService("statusbar");
      Class<?> statusBarClass = Class.forName("android.app.StatusBarManager");
      if (statusBarService != null)
      {
        Method collapseMethod;
        if (sdkInt <= 16)
          collapseMethod = statusBarClass.getMethod("collapse");
        else
          collapseMethod = statusBarClass.getMethod("collapsePanels");
        collapseMethod.setAccessible(true);
        collapseMethod.invoke(statusBarService);
      }
    }
    catch (Exception exception)
    {
      exception.printStackTrace();
    }
  }

  /**
   * Returns false only for a null intent or when reading the id extra throws. Any other id,
   * including ids that do nothing, returns true.
   */
  public boolean handleJumpIntent(Intent intent)
  {
    if (intent == null)
      return false;
    int notificationId;
    try
    {
      notificationId = intent.getIntExtra("notification_id", -1);
    }
    catch (Throwable throwable)
    {
      throwable.printStackTrace();
      return false;
    }
    switch (notificationId)
    {
    case 115:
      {
        int id = intent.getIntExtra("notification_id", -1);
        int pushType = intent.getIntExtra("notification_push_type", -1);
        int template = intent.getIntExtra("notification_push_template", -1);
        long pushId = intent.getLongExtra("notification_push_id", 0L);
        intent.getAction();
        boolean fromRightButton = intent.getBooleanExtra("notification_push_from_right_button", false);
        if (-1 != id)
          PushManager2.getInstance().cancelNotification(id);
        collapseStatusBar();
        String actionUrl = intent.getStringExtra("notification_action");
        // Without an action URL, only the cancel and collapse steps happen: no report, no listener
        // call and no jump.
        if ((actionUrl != null) && (!TextUtils.isEmpty(actionUrl)))
        {
          String jumpUrl;
          // The suffix depends on whether the URL already has a query: a URL containing "?" gets
          // selfLinkParam appended, and one without gets selfLinkQuery.
          if (actionUrl.contains("?"))
            jumpUrl = actionUrl + ConfigKeys.selfLinkParam;
          else
            jumpUrl = actionUrl + ConfigKeys.selfLinkQuery;
          Uri uri = Uri.parse(jumpUrl);
          Intent jumpIntent = new Intent("android.intent.action.VIEW", uri);
          // 268435456 is FLAG_ACTIVITY_NEW_TASK, which is needed because the activity is started
          // from an application context; 67108864 adds FLAG_ACTIVITY_CLEAR_TOP.
          jumpIntent.setFlags(268435456);
          jumpIntent.addFlags(67108864);
          // The unsuffixed URL travels as an extra alongside the suffixed one in the data URI.
          jumpIntent.putExtra("com.tencent.assistant.ACTION_URL", actionUrl);
          jumpIntent.putExtra(fromPushClickExtra, true);
          jumpIntent.putExtra(viaExtra, PushTypeMapper.getInstance().getVia(pushType));
          LogUtil.d("NotificationService", "jxlhPush via=" + PushTypeMapper.getInstance().getVia(pushType));
          ArrayList<String> updateList = intent.getStringArrayListExtra(ConfigKeys.pushUpdateAppListKey);
          if ((updateList != null) && (updateList.size() > 0))
            jumpIntent.putStringArrayListExtra(ConfigKeys.pushUpdateAppListKey, updateList);
          // Click time in whole seconds, e.g. 5,000,123 ms becomes 5000.
          long clickTime = System.currentTimeMillis() / 1000L;
          int rightButton;
          if (fromRightButton)
            rightButton = 1;
          else
            rightButton = 0;
          // Report fields: pushId|template|pushType|clickSeconds|fromRightButton|
          String reportData = pushId + "|" + template + "|" + pushType + "|" + clickTime + "|" + rightButton + "|";
          Log.d("NotificationService", "jxlhPush pushClick postReport.data: " + reportData);
          // Reported before the jump is attempted, so the click is reported even when the activity
          // fails to start.
          PushReporter.getInstance().reportRealtime(2, reportData);
          PushItem pushItem = PushManager2.getInstance().getCurrentPushItem();
          LogUtil.d("NotificationService", "jxlhPush handleJumpIntent mCurrPushInfo=" + pushItem);
          // The listener gets the current push item held by PushManager2, not data read from this
          // intent.
          if (pushItem != null)
          {
            PushInfo pushInfo = new PushInfo();
            pushInfo.id = pushItem.id;
            pushInfo.title = pushItem.title;
            pushInfo.content = pushItem.content;
            pushInfo.actionUrl = pushItem.actionUrl;
            pushInfo.pushType = pushItem.type;
            PushTouchListener touchListener = PushManager2.getInstance().getPushTouchListener();
            if (touchListener != null)
              touchListener.onPushTouchSuccess(2, pushInfo);
          }
          String error = null;
          try
          {
            // On API above 20 isYybRunning is always false, so there the service start is
            // attempted on every click.
            boolean running = isYybRunning();
            if (!running)
              startYybService();
            Context context = AppContextHolder.getInstance().getContext();
            if (context != null)
            {
              Context applicationContext = context.getApplicationContext();
              if (applicationContext != null)
              {
                applicationContext.startActivity(jumpIntent);
              }
              else
              {
                Log.e("NotificationService", "jxlhPush NotificationService startActivity pushContext is null");
                error = "startActivity pushContext is null";
              }
            }
            else
            {
              Log.e("NotificationService", "jxlhPush NotificationService startActivity context is null");
              error = "startActivity context is null";
            }
          }
          catch (Exception exception)
          {
            Log.e("NotificationService", "jxlhPush NotificationService jumpToYYb error=" + exception);
            exception.printStackTrace();
            error = exception.toString();
          }
          // error is set for a missing context, a missing application context or any thrown
          // exception. A successful startActivity leaves it null, and nothing more is reported.
          if (error != null)
          {
            String errorData = pushId + "|" + template + "|" + pushType + "|" + clickTime + "|" + rightButton + "|" + error + "|";
            // new Handler() binds to the calling thread's looper, the main thread for
            // onStartCommand, and the task is posted to run 3000 ms later.
            new Handler().postDelayed(new PushReportTask(this, errorData), 3000L);
          }
        }
        break;
      }
    default:
      break;
    }
    return true;
  }

  /**
   * Same check as in the timer job: false without a context or ActivityManager, and on any API
   * above 20.
   */
  private boolean isYybRunning()
  {
    Context context = AppContextHolder.getInstance().getContext();
    if (context == null)
      return false;
    ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
    if (activityManager == null)
      return false;
    // Other apps' processes are only listed up to API 20
    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT_WATCH)
    {
      List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
      if (processes != null)
      {
        Iterator<ActivityManager.RunningAppProcessInfo> iterator = processes.iterator();
        while (iterator.hasNext())
        {
          if (iterator.next().processName.contains("com.tencent.android.qqdownloader"))
            return true;
        }
      }
    }
    return false;
  }

  /**
   * Unlike the timer job's callYybService, this neither writes the call record nor counts toward
   * upperTimes, and it skips the start when no context is available.
   */
  public void startYybService()
  {
    try
    {
      Intent serviceIntent = new Intent("com.tencent.android.qqdownloader.SDKService");
      serviceIntent.setClassName("com.tencent.android.qqdownloader", "com.tencent.assistant.sdk.SDKSupportService");
      LogUtil.d("NotificationService", "jxlhCaller begin callService YYB:" + "SDKSupportService");
      LogUtil.d("NotificationService", "jxlhCaller begin callService YYB:" + "SDKSupportService" + " packageName=" + "com.tencent.android.qqdownloader");
      Context context = AppContextHolder.getInstance().getContext();
      if (context != null)
        context.startService(serviceIntent);
    }
    catch (Exception exception)
    {
      LogUtil.d("NotificationService", "jxlhCaller callService YYB:" + "SDKSupportService" + " error = " + exception);
      exception.printStackTrace();
    }
  }

  /**
   * Runs at class load, so the extra keys are set before any instance handles an intent.
   */
  static
  {
    viaExtra = "via";
    fromPushClickExtra = "is_from_push_click";
  }
}
