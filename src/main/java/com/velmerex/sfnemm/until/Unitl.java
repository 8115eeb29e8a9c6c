package com.velmerex.sfnemm.until;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class Unitl {

    /**
     * The name of this app's process that is in the foreground, "" when none is (the system lists
     * only the app's own processes).
     */
    public static String getFrontProcessInfo(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return info.processName;
                }
            }
        }
        return "";
    }
}
