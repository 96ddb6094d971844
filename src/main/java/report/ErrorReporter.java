package report;

import android.util.Log;

/**
 * Reports errors (usually throwables caught by the crash monitor) to the log handlers through the
 * LogDispatcher, at error level with the stack trace. Reporting can be switched off; while off,
 * reports are dropped.
 */
public final class ErrorReporter {

    public static final String TAG = "ErrorReporter";

    private static volatile boolean enabled = true;

    private ErrorReporter() {
    }

    public static void setEnabled(boolean enabled) {
        ErrorReporter.enabled = enabled;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void report(Object error) {
        if (!enabled || error == null) {
            return;
        }
        String text;
        if (error instanceof Throwable) {
            text = Log.getStackTraceString((Throwable) error);
            if (text.isEmpty()) {
                text = error.toString();
            }
        } else {
            text = String.valueOf(error);
        }
        LogDispatcher.getInstance().dispatch(Log.ERROR, TAG, text);
    }
}
