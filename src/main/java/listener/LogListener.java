package listener;

import constant.LogLevel;
import model.LogContext;

/**
 * Something Bluetooth commands report to (e.g. a read, write or notify callback): it names the
 * context its log lines belong to and is told of each line with its level.
 */
public interface LogListener {

    LogContext getLogContext();

    void onLog(LogLevel level, String msg);
}
