package log;

import logging.AppLog;

/**
 * 日志工具类
 */
public class VaLog {

    /**
     * 将前缀添加到日志消息中
     *
     * @param prefix   日志前缀
     * @param messages 日志消息
     * @return 修改后的日志消息
     */
    private static String[] prepend(String prefix, String... messages) {
        // The array is one longer than messages so "VA" can take index 0, e.g. ("VA", "w") gives
        // ["VA", "w"].
        String[] result = new String[messages.length + 1];
        result[0] = prefix;
        System.arraycopy(messages, 0, result, 1, messages.length);
        return result;
    }

    /**
     * 记录详细日志
     *
     * @param content 日志内容
     */
    public static void verbose(String... content) {
        // All methods share the "VA" prefix, so every line from this class starts with it.
        AppLog.verbose(prepend("VA", content));
    }

    /**
     * 记录警告日志
     *
     * @param content 日志内容
     */
    public static void debug(String... content) {
        AppLog.warn(prepend("VA", content));
    }

    /**
     * 记录信息日志
     *
     * @param content 日志内容
     */
    public static void info(String... content) {
        AppLog.info(prepend("VA", content));
    }

    /**
     * 记录错误日志
     *
     * @param content 日志内容
     */
    public static void warn(String... content) {
        AppLog.error(prepend("VA", content));
    }

}
