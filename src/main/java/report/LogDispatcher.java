package report;

import java.util.concurrent.CopyOnWriteArrayList;

import logging.AppLog;

/**
 * Hands each log record it is given to every handler added to it, in the order they were added.
 * One shared instance.
 */
public final class LogDispatcher {

    private static final LogDispatcher INSTANCE = new LogDispatcher();

    private final CopyOnWriteArrayList<AppLog.Handler> handlers = new CopyOnWriteArrayList<>();

    private LogDispatcher() {
    }

    public static LogDispatcher getInstance() {
        return INSTANCE;
    }

    /** Adding the same handler twice keeps one entry. */
    public void addHandler(AppLog.Handler handler) {
        if (handler != null) {
            handlers.addIfAbsent(handler);
        }
    }

    public void removeHandler(AppLog.Handler handler) {
        handlers.remove(handler);
    }

    /** Passes the record to every handler; one handler failing does not stop the others. */
    public void dispatch(int level, String tag, String message) {
        for (AppLog.Handler handler : handlers) {
            try {
                handler.handle(level, tag, message);
            } catch (RuntimeException ignored) {
                // keep dispatching to the rest
            }
        }
    }
}
