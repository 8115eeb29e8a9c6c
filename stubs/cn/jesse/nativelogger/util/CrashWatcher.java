// Small working replacement for NativeLogger's CrashWatcher, written from this app's calls: what an
// uncaught exception is handed to (NLogger's builder installs it with catchException).
package cn.jesse.nativelogger.util;

public final class CrashWatcher {
    private CrashWatcher() {
    }

    public interface UncaughtExceptionListener extends Thread.UncaughtExceptionHandler {
    }
}
