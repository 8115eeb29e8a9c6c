// Small working replacement for NativeLogger's log levels, written from this app's calls.
package cn.jesse.nativelogger.logger;

import android.util.Log;

import java.util.logging.Level;

public enum LoggerLevel {
    DEBUG(Log.DEBUG, Level.FINE),
    INFO(Log.INFO, Level.INFO),
    ERROR(Log.ERROR, Level.SEVERE);

    /** The android.util.Log priority and the java.util.logging level of this level. */
    public final int priority;
    public final Level level;

    LoggerLevel(int priority, Level level) {
        this.priority = priority;
        this.level = level;
    }
}
