package log;

import logging.AppLog;

/**
 * Every method puts "BROADCAST" first and forwards to the LogPrinter level of the same name.
 */
public class BroadcastLog {

    /**
     * 将前缀添加到日志消息中
     *
     * @param prefix   日志前缀
     * @param messages 日志消息
     * @return 修改后的日志消息
     */
    private static String[] prepend(String prefix, String... messages) {
        // One extra slot holds the prefix, e.g. ("BROADCAST", "a", "b") gives ["BROADCAST", "a",
        // "b"]; no messages gives just ["BROADCAST"].
        String[] result = new String[messages.length + 1];
        result[0] = prefix;
        // An explicit null array throws NullPointerException at messages.length.
        System.arraycopy(messages, 0, result, 1, messages.length);
        return result;
    }

    /**
     * 记录详细日志
     *
     * @param content 日志内容
     */
    public static void verbose(String... content) {
        AppLog.verbose(prepend("BROADCAST", content));
    }

    /**
     * 记录调试日志
     *
     * @param content 日志内容
     */
    public static void debug(String... content) {
        AppLog.debug(prepend("BROADCAST", content));
    }

    /**
     * 记录信息日志
     *
     * @param content 日志内容
     */
    public static void info(String... content) {
        AppLog.info(prepend("BROADCAST", content));
    }

    /**
     * 记录警告日志
     *
     * @param content 日志内容
     */
    public static void warn(String... content) {
        AppLog.warn(prepend("BROADCAST", content));
    }

    /**
     * 记录错误日志
     *
     * @param content 日志内容
     */
    public static void error(String... content) {
        AppLog.error(prepend("BROADCAST", content));
    }

}
