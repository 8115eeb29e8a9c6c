/*
 * Runs as a timed task that may start an external SDK service, gated by the caller config from
 * ConfigStore and by a call record stored in push_config.txt under the push directory. Each run
 * checks the hour window, the stored call count against upperTimes, the seconds since the last
 * call against interval, and whether the target package is installed and not running. Only when
 * all pass does callYybService start the service, after which updateCallRecord rewrites the file.
 * getDelay hands the scheduler the same interval, with a fallback of 10800. The static
 * skipNextCheck flag lets other code suppress the checks of a run.
 */
package com.tencent.external.tmassistantsdk.notification;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;

import com.tencent.external.tmassistantbase.util.AppContextHolder;
import com.tencent.external.tmassistantbase.util.LogUtil;
import com.tencent.external.tmassistantsdk.TMAssistantCallYYB_V1;
import com.tencent.external.tmassistantsdk.TMAssistantCallYYB_V2;
import com.tencent.external.tmassistantsdk.notification.config.ConfigStore;
import com.tencent.external.tmassistantsdk.notification.timer.AbstractTimedTask;
import com.tencent.external.tmassistantsdk.notification.util.FileUtil2;
import com.tencent.external.tmassistantsdk.notification.protocol.jce.ActiveProcessConfig;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class CallYybServiceTimerJob extends AbstractTimedTask
{
  /**
   * Shared instance, created on the first getInstance call.
   */
  public static CallYybServiceTimerJob instance;
  protected Handler handler;
  /**
   * Set true by the first run and cleared by nothing in this class, so isJobRunning reports
   * whether run has executed at least once.
   */
  private boolean jobRunning;
  protected SharedPreferences prefs;

  /**
   * When true, the next run that finds a config skips all checks and the service call, then resets
   * the flag; a run with no config leaves it set.
   */
  public static boolean skipNextCheck = false;

  public CallYybServiceTimerJob()
  {
    jobRunning = false;
    this.prefs = null;
    this.handler = null;
    this.prefs = AppContextHolder.getInstance().getSharedPreferences();
  }

  /**
   * Synchronized so that concurrent first calls cannot create two instances.
   */
  public static synchronized CallYybServiceTimerJob getInstance()
  {
    if (instance == null)
      instance = new CallYybServiceTimerJob();
    return instance;
  }

  public boolean isJobRunning()
  {
    return this.jobRunning;
  }

  @Override
  public void run()
  {
    LogUtil.i("CallYYBSeviceTimerJob", "jxlhCaller CallYYBSeviceTimerJob works and getPush...");
    this.jobRunning = true;
    ActiveProcessConfig callerConfig = ConfigStore.getInstance().getCallerConfig();
    LogUtil.d("CallYYBSeviceTimerJob", "jxlhCaller callerConfig = " + callerConfig);
    if (callerConfig != null)
    {
      int upperTimes = callerConfig.upperTimes;
      long interval = callerConfig.interval;
      // The hour window is checked before any file read, so outside the window the record is not
      // read and the service is not started.
      if ((!skipNextCheck) && (isInEffectiveTime()))
      {
        // Without a recorded call time the current time counts as the elapsed time
        long passTime = System.currentTimeMillis();
        String filePath = FileUtil2.getPushDir() + "/push_config.txt";
        HashMap record = new HashMap();
        // A null result counts as zero calls with no stored call time, so only the count,
        // installed and running checks can block the call.
        record = (HashMap)FileUtil2.readTodayObjectFromFile(filePath);
        int calledCount;
        if (record != null)
        {
          String calledCountText = (String)record.get("called_count");
          if (calledCountText != null)
            calledCount = Integer.parseInt(calledCountText);
          else
            calledCount = 0;
          // last_calltime holds epoch milliseconds, so the difference is divided by 1000 to
          // compare with interval in seconds; a call 7,200,000 ms ago gives 7200, which fails an
          // interval of 10800.
          String lastCallTime = (String)record.get("last_calltime");
          if (lastCallTime != null)
            passTime = (passTime - Long.parseLong(lastCallTime)) / 1000L;
        }
        else
        {
          LogUtil.v("CallYYBSeviceTimerJob", "jxlhCaller map is null");
          calledCount = 0;
        }
        LogUtil.v("CallYYBSeviceTimerJob", "jxlhCaller callerSp.times = " + upperTimes);
        LogUtil.v("CallYYBSeviceTimerJob", "jxlhCaller calledCount = " + calledCount);
        LogUtil.v("CallYYBSeviceTimerJob", "jxlhCaller passTime = " + passTime);
        LogUtil.v("CallYYBSeviceTimerJob", "jxlhCaller callerSp.interval = " + interval);
        LogUtil.v("CallYYBSeviceTimerJob", "jxlhCaller isYYBInstalled = " + isYybInstalled());
        LogUtil.v("CallYYBSeviceTimerJob", "jxlhCaller isYYBRunning = " + isYybRunning());
        // All four conditions must hold; e.g. upperTimes 3, called_count "2", 4 hours elapsed
        // against an interval of 10800, and the package installed but not running leads to a call.
        // The installed and running checks run again here after the logging above.
        if ((calledCount < upperTimes) && (passTime >= interval) && (isYybInstalled()) && (!isYybRunning()))
        {
          LogUtil.v("CallYYBSeviceTimerJob", "jxlhCaller work and callYYBService...");
          callYybService();
        }
        else
        {
          LogUtil.v("CallYYBSeviceTimerJob", "jxlhCaller  请检查时间间隔、已call起应用宝进程次数、应用宝是否安装以及应用宝进程是否在运行....");
        }
      }
      // Reset whether or not the window check passed, but only inside the non-null config branch.
      skipNextCheck = false;
    }
  }

  /**
   * Asks the V1 helper first and falls back to V2 when V1 reports status 1 or throws. Statuses 0
   * and 2 count as installed; 1 and any other value count as not installed. If V2 also throws,
   * status stays 1 and the result is false.
   */
  public boolean isYybInstalled()
  {
    int status;
    try
    {
      status = TMAssistantCallYYB_V1.getInstance().checkQQDownloaderInstalled();
    }
    catch (Exception exception)
    {
      exception.printStackTrace();
      status = 1;
    }
    if (status == 1)
    {
      try
      {
        status = TMAssistantCallYYB_V2.getInstance().checkQQDownloaderInstalled();
      }
      catch (Exception exception)
      {
        exception.printStackTrace();
      }
    }
    LogUtil.v("CallYYBSeviceTimerJob", "jxlhCaller YYBinstalledStatus (0为已安装/1为未安装) =" + status);
    boolean installed;
    if (status == 0)
    {
      LogUtil.v("CallYYBSeviceTimerJob", "jxlhCaller YYBinstalledStatus 应用宝已安装");
      installed = true;
    }
    else if (status == 1)
    {
      LogUtil.v("CallYYBSeviceTimerJob", "jxlhCaller YYBinstalledStatus 应用宝未安装");
      installed = false;
    }
    else if (status == 2)
    {
      LogUtil.v("CallYYBSeviceTimerJob", "jxlhCaller YYBinstalledStatus 应用宝已安装");
      installed = true;
    }
    else
    {
      installed = false;
    }
    return installed;
  }

  /**
   * Returns the config interval when it is positive, otherwise 10800, so a missing config or an
   * interval of 0 still yields a finite delay.
   */
  @Override
  public long getDelay()
  {
    ActiveProcessConfig callerConfig = ConfigStore.getInstance().getCallerConfig();
    if (callerConfig != null)
    {
      long interval = callerConfig.interval;
      LogUtil.v("CallYYBSeviceTimerJob", "jxlhCaller getPeriod callerSp.interval=" + interval);
      if (interval > 0L)
        return interval;
    }
    return 10800L;
  }

  /**
   * The window is half-open on the 24-hour clock: with startTime 9 and endTime 22, hours 9 through
   * 21 qualify. A window that wraps midnight, such as 22 to 6, never matches, and a null config
   * gives false.
   */
  private boolean isInEffectiveTime()
  {
    boolean effective = false;
    Calendar calendar = Calendar.getInstance();
    calendar.setTimeInMillis(System.currentTimeMillis());
    int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
    ActiveProcessConfig callerConfig = ConfigStore.getInstance().getCallerConfig();
    if (callerConfig != null)
    {
      long startTime = callerConfig.startTime;
      long endTime = callerConfig.endTime;
      LogUtil.v("CallYYBSeviceTimerJob", "jxlhCaller isDuringEffectiveTime currHour = " + currentHour + ",callerSp.startTime = " + startTime + ",callerSp.endTime = " + endTime);
      if ((currentHour >= startTime) && (currentHour < endTime))
        effective = true;
    }
    return effective;
  }

  /**
   * The record is updated even when startService throws, so a failed attempt still counts toward
   * upperTimes and restarts the interval.
   */
  public void callYybService()
  {
    try
    {
      Intent serviceIntent = new Intent("com.tencent.android.qqdownloader.SDKService");
      serviceIntent.setClassName("com.tencent.android.qqdownloader", "com.tencent.assistant.sdk.SDKSupportService");
      LogUtil.d("CallYYBSeviceTimerJob", "jxlhCaller begin callService YYB:" + "SDKSupportService");
      LogUtil.d("CallYYBSeviceTimerJob", "jxlhCaller begin callService YYB:" + "SDKSupportService" + " packageName=" + "com.tencent.android.qqdownloader");
      AppContextHolder.getInstance().getContext().startService(serviceIntent);
    }
    catch (Exception exception)
    {
      LogUtil.d("CallYYBSeviceTimerJob", "jxlhCaller callService YYB:" + "SDKSupportService" + " error = " + exception);
      exception.printStackTrace();
    }
    updateCallRecord();
  }

  /**
   * Returns false when the context or ActivityManager is missing and on every API above 20, so on
   * newer devices run treats the package as not running. The contains test also matches the
   * package's secondary processes.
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
   * Builds a new record instead of editing the old one: showed_count, push_idlist and
   * last_showtime are carried over, last_calltime becomes now in milliseconds, and called_count is
   * incremented.
   */
  public void updateCallRecord()
  {
    String showedCount = null;
    String filePath = FileUtil2.getPushDir() + "/push_config.txt";
    HashMap record = new HashMap();
    record = (HashMap)FileUtil2.readTodayObjectFromFile(filePath);
    String calledCount;
    String pushIdList;
    String lastShowTime;
    if ((record != null) && (record.size() > 0))
    {
      String oldCalledCount = (String)record.get("called_count");
      if (oldCalledCount != null)
      {
        int count = Integer.parseInt(oldCalledCount);
        LogUtil.d("CallYYBSeviceTimerJob", "jxlhCaller old calledYYBCount=" + count);
        ActiveProcessConfig callerConfig = ConfigStore.getInstance().getCallerConfig();
        if (callerConfig != null)
        {
          // Capped at upperTimes: with upperTimes 3, a stored "3" stays 3, and that is what makes
          // run stop calling.
          if (count < callerConfig.upperTimes)
            count++;
        }
        else
        {
          // Without a config the count restarts at 0 rather than being incremented.
          count = 0;
        }
        calledCount = "" + count;
        LogUtil.d("CallYYBSeviceTimerJob", "jxlhCaller new CallYYBTimes1=" + calledCount);
      }
      else
      {
        // A record without called_count counts this call as the first.
        calledCount = 1 + "";
        LogUtil.d("CallYYBSeviceTimerJob", "jxlhCaller new CallYYBTimes2=" + calledCount);
      }
      showedCount = (String)record.get("showed_count");
      pushIdList = (String)record.get("push_idlist");
      lastShowTime = (String)record.get("last_showtime");
    }
    else
    {
      // A null or empty record also starts at 1, and showedCount keeps its initial null.
      calledCount = 1 + "";
      lastShowTime = null;
      pushIdList = null;
    }
    String lastCallTime = System.currentTimeMillis() + "";
    HashMap newRecord = new HashMap();
    newRecord.put("last_calltime", lastCallTime);
    if (showedCount != null)
    {
      LogUtil.d("CallYYBSeviceTimerJob", "jxlhCaller callYYB pushShowTimes=" + showedCount);
      newRecord.put("showed_count", showedCount);
    }
    if (pushIdList != null)
    {
      LogUtil.d("CallYYBSeviceTimerJob", "jxlhCaller  callYYB pushIdList=" + pushIdList);
      newRecord.put("push_idlist", pushIdList);
    }
    if (lastShowTime != null)
    {
      LogUtil.d("CallYYBSeviceTimerJob", "jxlhCaller  callYYB pushLastShowTime=" + lastShowTime);
      newRecord.put("last_showtime", lastShowTime);
    }
    if (calledCount != null)
      newRecord.put("called_count", calledCount);
    LogUtil.v("CallYYBSeviceTimerJob", "jxlhCaller callYYB filePath = " + filePath);
    // Overwrites the whole file, so any key other than the five written here is dropped.
    FileUtil2.writeObjectToFile(newRecord, filePath);
  }
}
