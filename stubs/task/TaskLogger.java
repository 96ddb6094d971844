// Stand-in for the scale maker's SDK class task.TaskLogger (not available): writes a task's collected log entries
// (task.TaskBase.logs) to the app's log and empties the list, so each entry is written once.
package task;

import java.util.ArrayList;

import constant.DeviceType;
import logging.AppLog;

public final class TaskLogger {
    private TaskLogger() {
    }

    public static void write(ArrayList<ArrayList<String>> logs, DeviceType deviceType) {
        synchronized (logs) {
            for (ArrayList<String> entry : logs) {
                AppLog.info(deviceType.label, String.join(" ", entry));
            }
            logs.clear();
        }
    }
}
