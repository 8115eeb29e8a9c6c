/*
 * Static entry points that forward listener registration to the PushManager2 singleton and the
 * config request to SettingEngine, holding no state beyond the TAG string.
 */
package com.tencent.external.tmassistantsdk.notification;

import com.tencent.external.tmassistantsdk.notification.sender.SettingEngine;
import com.tencent.external.tmselfupdatesdk.PushGetListener;
import com.tencent.external.tmselfupdatesdk.PushTouchListener;

public class PushManager
{
  public static String TAG = "PushManager";

  public static void setGetPushConfigListener(PushGetListener getListener, PushTouchListener touchListener)
  {
    PushManager2.getInstance().setPushListeners(getListener, touchListener);
  }

  public static void sendRequest()
  {
    SettingEngine.getInstance().sendRequest();
  }
}
