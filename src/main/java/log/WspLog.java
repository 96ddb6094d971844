package log;

import logging.AppLog;

/**
 * 日志工具类
 */
public class WspLog {


    /**
     * 将前缀添加到日志消息中
     *
     * @param prefix   日志前缀
     * @param messages 日志消息
     * @return 修改后的日志消息
     */
    private static String[] prepend(String prefix, String... messages) {
        // The prefix takes index 0, e.g. ("WSP", "a") gives ["WSP", "a"]; zero messages gives
        // ["WSP"].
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
        // Each of the six methods forwards to the LogPrinter level with its own name.
        AppLog.verbose(prepend("WSP", content));
    }


    /**
     * 记录调试日志
     *
     * @param content 日志内容
     */
    public static void debug(String... content) {
        AppLog.debug(prepend("WSP", content));
    }

    /**
     * 记录信息日志
     *
     * @param content 日志内容
     */
    public static void info(String... content) {
        AppLog.info(prepend("WSP", content));
    }

    /**
     * 记录警告日志
     *
     * @param content 日志内容
     */
    public static void warn(String... content) {
        AppLog.warn(prepend("WSP", content));
    }

    /**
     * 记录错误日志
     *
     * @param content 日志内容
     */
    public static void error(String... content) {
        AppLog.error(prepend("WSP", content));
    }

    /**
     * 记录致命错误日志
     *
     * @param content 日志内容
     */
    public static void fatal(String... content) {
        // Fatal is the highest level this class offers.
        AppLog.fatal(prepend("WSP", content));
    }

}
