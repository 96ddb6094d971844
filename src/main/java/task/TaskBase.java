/*
 * Observable base that holds a task's key, its result, its device type and its log rows. addLog
 * stamps each message with time, level and device, and flushLogs hands the collected rows to
 * TaskLogger with the device type. Subclasses supply the start, cancel and state checks.
 */
package task;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Observable;

import response.LibResponse;

import logging.AppLog;

import constant.DeviceType;
import constant.LogLevel;

// 用作占位符和基类 这里面只有判断是否重复执行的keyword和代表响应的Response
public abstract class TaskBase extends Observable {
    protected TaskKey taskKey;
    protected LibResponse response;
    public final ArrayList<ArrayList<String>> logs = new ArrayList<>();
    /**
     * Protected, so subclasses can replace this CENTER default; it labels every log row.
     */
    protected DeviceType deviceType = DeviceType.CENTER;

    // 插入本次消息
    public void addLog(LogLevel level, String... msg) {
        // Each row holds the time string, level label, device label and "Task", then the message
        // parts in order; with no message parts, only those four entries are stored.
        ArrayList<String> oneLog = new ArrayList<String>() {
            {
                add(AppLog.getTimeString());
                add(level.getLabel());
                add(deviceType.label);
                add("Task");
                Collections.addAll(this, msg);
            }
        };
        logs.add(oneLog);
    }

    public LibResponse getResponse() {
        return response;
    }

    public DeviceType getDeviceType() {
        return deviceType;
    }

    public TaskKey getTaskKey() {
        return taskKey;
    }

    public void flushLogs() {
        TaskLogger.write(this.logs, this.deviceType);
    }

    // 开始执行这个任务
    public abstract void start();

    // 取消正在执行的任务
    public abstract void cancel();

    // 判断任务是否结束 任务如果要回调了数据 里面就会删除所有的观察者
    public abstract boolean isFinished();

    public abstract boolean isRunning();

    public abstract boolean hasResponse();
}
