package com.velmerex.sfnemm.until;

import android.content.Context;

public class PrefUtils {

    /** Stores a flag in the preferences file named after its key, as CommCls does. */
    public static void setBoolean(Context context, String key, boolean value) {
        CommCls.setBooleanSave(context, key, key, value);
    }
}
