/*
 * Returns true only for a non-null Activity that is neither destroyed nor finishing.
 */
package com.velmerex.sfnemm.until;

import android.app.Activity;

/**
 * Activity辅助类
 */
public class ActivityUtils {

    /**
     * 检查当前Activity是否正在运行
     */
    public static boolean isRunning(final Activity activity) {
        return activity != null
                && !activity.isDestroyed()
                && !activity.isFinishing();
    }
}
