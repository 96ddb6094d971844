package log;

import logging.AppLog;

/**
 * 日志工具类
 */
public class NormalLog {


    /**
     * 将前缀添加到日志消息中
     *
     * @param prefix   日志前缀
     * @param messages 日志消息
     * @return 修改后的日志消息
     */
    private static String[] prepend(String prefix, String... messages) {
        // The prefix takes index 0, e.g. ("NORMAL", "x") gives ["NORMAL", "x"]; an empty call
        // gives ["NORMAL"].
        String[] result = new String[messages.length + 1];
        result[0] = prefix;
        System.arraycopy(messages, 0, result, 1, messages.length);
        return result;
    }

    /**
     * 记录信息日志
     *
     * @param content 日志内容
     */
    public static void verbose(String... content) {
        // Every method here tags its output with "NORMAL" through prepend.
        AppLog.info(prepend("NORMAL", content));
    }


    /**
     * 记录致命错误日志
     *
     * @param content 日志内容
     */
    public static void debug(String... content) {
        AppLog.fatal(prepend("NORMAL", content));
    }

    /**
     * 记录警告日志
     *
     * @param content 日志内容
     */
    public static void info(String... content) {
        AppLog.warn(prepend("NORMAL", content));
    }


}
