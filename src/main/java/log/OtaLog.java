package log;

import logging.AppLog;

/**
 * Log of firmware updates (OTA): every line is tagged "OTA" and goes to AppLog at the level of the
 * method's name. Methods are static; getInstance() is there for callers that log through an
 * instance.
 */
public class OtaLog {

    private static final OtaLog INSTANCE = new OtaLog();

    public static OtaLog getInstance() {
        return INSTANCE;
    }

    /** ("OTA", a) gives ["OTA", a]. */
    private static Object[] prepend(String prefix, Object... messages) {
        Object[] result = new Object[messages.length + 1];
        result[0] = prefix;
        System.arraycopy(messages, 0, result, 1, messages.length);
        return result;
    }

    public static void info(Object... content) {
        AppLog.info(prepend("OTA", content));
    }

    public static void error(Object... content) {
        AppLog.error(prepend("OTA", content));
    }
}
