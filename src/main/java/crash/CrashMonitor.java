package crash;

import android.content.Context;

import logging.AppLog;

/**
 * Watches for uncaught exceptions: each one is logged with its stack trace, the log is written out,
 * the error listener is told, and then the handler that was installed before (normally the one that
 * ends the process) runs as usual.
 */
public final class CrashMonitor {

    /** Told about every uncaught exception before the process goes down. */
    public interface ErrorListener {
        void onError(Throwable throwable);
    }

    private static volatile ErrorListener errorListener;
    private static volatile boolean installed;

    private CrashMonitor() {
    }

    /** Installs the monitor once; later calls do nothing. */
    public static synchronized void init(Context context) {
        if (installed) {
            return;
        }
        installed = true;
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
            try {
                AppLog.e("CrashMonitor", "Uncaught exception in thread " + thread.getName(), throwable);
                AppLog.flush();
                ErrorListener listener = errorListener;
                if (listener != null) {
                    listener.onError(throwable);
                }
            } catch (Throwable ignored) {
                // the original handler must still run
            }
            if (previous != null) {
                previous.uncaughtException(thread, throwable);
            }
        });
    }

    public static void setErrorListener(ErrorListener listener) {
        errorListener = listener;
    }
}
