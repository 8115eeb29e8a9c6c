package com.velmerex.sfnemm.until;

import android.content.Context;

public class AppUtils {

    /** The application's label. */
    public static String getAppName(Context context) {
        return context.getPackageManager().getApplicationLabel(context.getApplicationInfo()).toString();
    }
}
