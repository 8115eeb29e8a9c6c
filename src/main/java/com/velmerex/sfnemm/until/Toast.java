package com.velmerex.sfnemm.until;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Toasts that may be asked for from any thread: the toast is shown on the main thread (at once
 * when called there, else posted). A new toast replaces the one still showing. A null or empty
 * text shows nothing.
 */
public class Toast {
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static android.widget.Toast toast;

    /**
     * duration 0 = LENGTH_SHORT, 1 = LENGTH_LONG; larger values are milliseconds: the toast is
     * shown long and taken away after that time (at most a long toast's time).
     */
    public static void show(Context context, final String text, final int duration) {
        if (context == null || text == null || text.length() == 0) {
            return;
        }
        final Context appContext = context.getApplicationContext();
        Runnable r = new Runnable() {
            @Override
            public void run() {
                if (toast != null) {
                    toast.cancel();
                }
                final android.widget.Toast t = android.widget.Toast.makeText(appContext, text,
                        duration == android.widget.Toast.LENGTH_SHORT ? android.widget.Toast.LENGTH_SHORT
                                : android.widget.Toast.LENGTH_LONG);
                toast = t;
                t.show();
                if (duration > android.widget.Toast.LENGTH_LONG) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            t.cancel();
                        }
                    }, duration);
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            handler.post(r);
        }
    }

    public static void show(Context context, int resId, int duration) {
        show(context, context.getString(resId), duration);
    }

    /** A failure message, shown long. */
    public static void failShow(Context context, String text) {
        show(context, text, android.widget.Toast.LENGTH_LONG);
    }
}
