/*
 * Decides whether the app may post notifications and checks the device model against a configured
 * ROM white list. isNotificationEnabled skips the system check for white-listed models and for API
 * levels below 19. Otherwise it asks AppOpsManager for the notification op mode through
 * reflection. isModelInRomWhiteList reads the list from the ConfigStore push config and compares
 * each entry with the model name after normalizeModelName strips spaces, control characters and
 * separators.
 */
package com.tencent.external.tmassistantsdk.notification.util;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.tencent.external.tmassistantbase.util.LogUtil;
import com.tencent.external.tmassistantsdk.notification.config.ConfigStore;
import com.tencent.external.tmassistantsdk.notification.protocol.jce.PushConfig;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class NotificationUtils
{
  // Models on the configured ROM white list and API levels below 19 count as enabled
  public static boolean isNotificationEnabled(Context context)
  {
    boolean enabled = true;
    if (!isModelInRomWhiteList() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
    {
      AppOpsManager appOpsManager = (AppOpsManager)context.getSystemService(Context.APP_OPS_SERVICE);
      int uid = context.getApplicationInfo().uid;
      try
      {
        // checkOpNoThrow with an int op and the OP_POST_NOTIFICATION field are looked up by name
        // at runtime.
        Class<?> appOpsClass = Class.forName(AppOpsManager.class.getName());
        Method checkOpNoThrow = appOpsClass.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE, String.class);
        // For a static field the argument to get is ignored.
        int op = ((Integer)appOpsClass.getDeclaredField("OP_POST_NOTIFICATION").get(Integer.class)).intValue();
        int mode = ((Integer)checkOpNoThrow.invoke(appOpsManager, op, uid, context.getPackageName())).intValue();
        LogUtil.info("NotificationsUtils", "jxlhPush System YYBPush Status(0 is open)=" + mode);
        // Any other mode means notifications are blocked.
        return mode == AppOpsManager.MODE_ALLOWED;
      }
      catch (ClassNotFoundException e)
      {
        e.printStackTrace();
      }
      catch (NoSuchMethodException e)
      {
        e.printStackTrace();
      }
      catch (NoSuchFieldException e)
      {
        e.printStackTrace();
      }
      catch (InvocationTargetException e)
      {
        e.printStackTrace();
      }
      catch (IllegalAccessException e)
      {
        e.printStackTrace();
      }
      // Reached only when one of the caught reflective exceptions was thrown, so a failed lookup
      // reports notifications as disabled.
      enabled = false;
    }
    return enabled;
  }
  
  public static boolean isModelInRomWhiteList()
  {
    PushConfig config = ConfigStore.getInstance().getPushConfig();
    // A missing config or an empty list means no model is white-listed.
    if (config != null)
    {
      new ArrayList<String>();
      ArrayList<String> romWhiteList = config.romWhiteList;
      if ((romWhiteList != null) && (romWhiteList.size() > 0))
      {
        String model = Build.MODEL;
        StringBuffer modelBuffer = normalizeModelName(model);
        String mode = modelBuffer.toString();
        LogUtil.info("NotificationsUtils", "jxlhPush  MODEL = " + model + ",modelBuffer=" + modelBuffer + ",mode=" + mode);
        for (String rom : romWhiteList)
        {
          LogUtil.info("NotificationsUtils", "jxlhPush rom=" + rom);
          // Matches when either string contains the other, so entry "AB" matches normalized model
          // "AB12C"; equalsIgnoreCase adds a case-insensitive match of the whole string.
          if ((rom.contains(mode)) || (mode.contains(rom)) || (rom.equalsIgnoreCase(mode))) {
            return true;
          }
        }
      }
    }
    return false;
  }
  
  public static StringBuffer normalizeModelName(String model)
  {
    StringBuffer buffer = new StringBuffer();
    // A null or empty model becomes "NA".
    if (TextUtils.isEmpty(model))
    {
      buffer.append("NA");
      return buffer;
    }
    // Example: "AB-12 C/x" becomes "AB12Cx"; the kept characters keep their case.
    char[] chars = model.toCharArray();
    for (int i = 0; i < chars.length; i++)
    {
      char c = chars[i];
      // spaces, control characters and separators are dropped
      if ((c > ' ') && (c != '/') && (c != '_') && (c != '&') && (c != '|') && (c != '-')) {
        buffer.append(c);
      }
    }
    return buffer;
  }
}
