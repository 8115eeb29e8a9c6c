/*
 * Reads the display's density in dots per inch from the context's resources.
 */
package com.velmerex.sfnemm.until;

import android.content.Context;

public class ScreenUtils {

    public static int densityDpi(Context context) {
        return context.getResources().getDisplayMetrics().densityDpi;
    }
}
