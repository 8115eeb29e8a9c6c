// Small working replacement for NativeLogger's NLogger, written from this app's calls: logs to
// android.util.Log and, with fileLogger on, appends to a daily file in fileDirectory, deleting
// files older than expiredPeriod days. Logging never throws.
package cn.jesse.nativelogger;

import android.util.Log;

import cn.jesse.nativelogger.logger.LoggerLevel;
import cn.jesse.nativelogger.util.CrashWatcher;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;
import java.util.logging.SimpleFormatter;

/**
 * Keeps one shared logger, and its static e and i methods send each message, with any stack trace
 * added, to android.util.Log when its level is at or above the set one. When a directory is set
 * and exists, a java.util.logging record is formatted by the set Formatter and appended to a UTF-8
 * file named after today's date. Builder starts from the current settings, and build writes them
 * into that same instance, deletes old .log files and may install the crash listener for uncaught
 * exceptions.
 */
public class NLogger {
    private static final String FILE_SUFFIX = ".log";
    private static final NLogger INSTANCE = new NLogger();

    private String tag = "NLogger";
    private LoggerLevel level = LoggerLevel.DEBUG;
    private File fileDirectory; // null: no file logging
    private Formatter formatter = new SimpleFormatter();

    public static NLogger getInstance() {
        return INSTANCE;
    }

    public Builder builder() {
        return new Builder();
    }

    public static void e(String msg) {
        INSTANCE.log(LoggerLevel.ERROR, INSTANCE.tag, msg, null);
    }

    public static void e(String tag, String msg) {
        INSTANCE.log(LoggerLevel.ERROR, tag, msg, null);
    }

    public static void e(String msg, Throwable tr) {
        INSTANCE.log(LoggerLevel.ERROR, INSTANCE.tag, msg, tr);
    }

    public static void i(String msg) {
        INSTANCE.log(LoggerLevel.INFO, INSTANCE.tag, msg, null);
    }

    public static void i(String tag, String msg) {
        INSTANCE.log(LoggerLevel.INFO, tag, msg, null);
    }

    private void log(LoggerLevel msgLevel, String tag, String msg, Throwable tr) {
        if (msgLevel.compareTo(level) < 0) return;
        try {
            String text = String.valueOf(msg) + (tr == null ? "" : '\n' + Log.getStackTraceString(tr));
            Log.println(msgLevel.priority, String.valueOf(tag), text);
            File dir = fileDirectory;
            if (dir != null && dir.isDirectory()) {
                LogRecord record = new LogRecord(msgLevel.level, msg);
                record.setLoggerName(tag);
                record.setSourceClassName(tag);
                record.setThrown(tr);
                String name = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()) + FILE_SUFFIX;
                synchronized (this) {
                    try (Writer w = new OutputStreamWriter(new FileOutputStream(new File(dir, name), true), "UTF-8")) {
                        w.write(formatter.format(record));
                    }
                }
            }
        } catch (Exception ignored) {
            // a log line that can't be written is dropped
        }
    }

    private static void deleteExpired(File dir, int days) {
        File[] files = dir.listFiles();
        if (files == null) return;
        long oldest = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(days);
        for (File f : files) {
            if (f.isFile() && f.getName().endsWith(FILE_SUFFIX) && f.lastModified() < oldest) f.delete();
        }
    }

    public class Builder {
        private String tag = NLogger.this.tag;
        private LoggerLevel level = NLogger.this.level;
        private boolean fileLogger;
        private String directory;
        private Formatter formatter = NLogger.this.formatter;
        private int expiredPeriod = 1;
        private CrashWatcher.UncaughtExceptionListener crashListener;

        public Builder tag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder loggerLevel(LoggerLevel level) {
            this.level = level;
            return this;
        }

        public Builder fileLogger(boolean fileLogger) {
            this.fileLogger = fileLogger;
            return this;
        }

        public Builder fileDirectory(String directory) {
            this.directory = directory;
            return this;
        }

        public Builder fileFormatter(Formatter formatter) {
            this.formatter = formatter;
            return this;
        }

        /** Days a log file is kept. */
        public Builder expiredPeriod(int days) {
            this.expiredPeriod = days;
            return this;
        }

        /** With catch on, every uncaught exception goes to listener. */
        public Builder catchException(boolean catchException, CrashWatcher.UncaughtExceptionListener listener) {
            this.crashListener = catchException ? listener : null;
            return this;
        }

        public NLogger build() {
            NLogger logger = NLogger.this;
            synchronized (logger) {
                logger.tag = tag;
                logger.level = level;
                logger.formatter = formatter;
                logger.fileDirectory = fileLogger && directory != null ? new File(directory) : null;
            }
            if (logger.fileDirectory != null) deleteExpired(logger.fileDirectory, expiredPeriod);
            if (crashListener != null) Thread.setDefaultUncaughtExceptionHandler(crashListener);
            return logger;
        }
    }
}
