package log;

import logging.AppLog;

/**
 * Log of the scale module (measurement parsing and body-fat calculation): every line is tagged
 * "SCALE" and goes to AppLog at the level of the method's name. Methods are static; getInstance()
 * and getLogger() are there for callers that log through an instance.
 */
public class ScaleLog {

    private static final ScaleLog INSTANCE = new ScaleLog();

    public static ScaleLog getInstance() {
        return INSTANCE;
    }

    public static ScaleLog getLogger() {
        return INSTANCE;
    }

    /** ("SCALE", a) gives ["SCALE", a]. */
    private static Object[] prepend(String prefix, Object... messages) {
        Object[] result = new Object[messages.length + 1];
        result[0] = prefix;
        System.arraycopy(messages, 0, result, 1, messages.length);
        return result;
    }

    public static void log(Object... content) {
        AppLog.log(prepend("SCALE", content));
    }

    public static void debug(Object... content) {
        AppLog.debug(prepend("SCALE", content));
    }

    public static void info(Object... content) {
        AppLog.info(prepend("SCALE", content));
    }

    public static void warn(Object... content) {
        AppLog.warn(prepend("SCALE", content));
    }
}
