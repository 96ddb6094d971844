package log;

import logging.AppLog;

/**
 * Log of the Bluetooth module: every line is tagged "BLE" and goes to AppLog at the level of the
 * method's name. The parts after the tag (a handler's log tag or context, then the message) are
 * joined into the message. Methods are static; getInstance() and getLogger() are there for callers
 * that log through an instance.
 */
public class BleLog {

    private static final BleLog INSTANCE = new BleLog();

    public static BleLog getInstance() {
        return INSTANCE;
    }

    public static BleLog getLogger() {
        return INSTANCE;
    }

    /** ("BLE", a, b) gives ["BLE", a, b]. */
    private static Object[] prepend(String prefix, Object... messages) {
        Object[] result = new Object[messages.length + 1];
        result[0] = prefix;
        System.arraycopy(messages, 0, result, 1, messages.length);
        return result;
    }

    public static void v(Object... content) {
        AppLog.v(prepend("BLE", content));
    }

    public static void d(Object... content) {
        AppLog.d(prepend("BLE", content));
    }

    public static void debug(Object... content) {
        AppLog.debug(prepend("BLE", content));
    }

    public static void log(Object... content) {
        AppLog.log(prepend("BLE", content));
    }

    public static void i(Object... content) {
        AppLog.i(prepend("BLE", content));
    }

    public static void info(Object... content) {
        AppLog.info(prepend("BLE", content));
    }

    public static void e(Object... content) {
        AppLog.e(prepend("BLE", content));
    }

    public static void error(Object... content) {
        AppLog.error(prepend("BLE", content));
    }
}
