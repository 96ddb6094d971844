/*
 * Runs one request with retries, a timeout and a single reported result, all on the TaskThread
 * queue. start queues startRunnable, which arms timeoutRunnable and has the handler send; a
 * non-success send becomes the result. timeoutRunnable restarts the task until retries run out,
 * then reports TIMEOUT. acceptResponse keeps the first result and, after endGap, finishes, calls
 * onEnd and notifies observers.
 */
package task;

import response.LibResponse;
import response.ResponseCode;
import constant.LogLevel;

import handler.TaskHandler;
import handler.TaskScheduler;
import thread.TaskThread;

/**
 * 抽象类 规定了标准的任务流程
 */
public abstract class AbstractTask extends TaskBase {
    /**
     * 任务的响应处理类
     */
    protected TaskHandler handler;
    protected TaskScheduler scheduler;

    // 超时时间
    protected long timeoutMillis = 3000; // 任务超时时间
    protected long preGap = 0; // 任务首次执行前的延时
    protected long endGap = 0; // 收到响应后 任务结束前的延时
    protected volatile boolean paused;
    protected volatile boolean finished;
    protected volatile boolean running;
    protected volatile int runCount;
    protected volatile long lastRunTime;
    /**
     * With maxRetries 2, isTimeout is false after runs one and two and true after the third, so
     * start runs three times before TIMEOUT is accepted; the default 0 allows one attempt.
     */
    protected int maxRetries; // 重试次数 从0开始
    public Runnable startRunnable;
    public Runnable endRunnable;

    // 超时任务
    public final Runnable timeoutRunnable = () -> {
        // 判断是不是超过了最大重试次数
        if (isTimeout()) {
            acceptResponse(ResponseCode.TIMEOUT);
        } else {
            start();
        }
    };

    @Override
    public void cancel() {
        this.addLog(LogLevel.E, "\u6b64\u4efb\u52a1\u88ab\u53d6\u6d88");
        this.flushLogs();
        // Dropping the handler and the queued runnables below stops any further send, timeout or
        // end step, so a cancelled task produces no result.
        this.handler = null;
        // 将这个任务的相关消息停止
        TaskThread.removeCallbacks(timeoutRunnable);
        TaskThread.removeCallbacks(startRunnable);
        TaskThread.removeCallbacks(endRunnable);
        this.deleteObservers(); // 移除所有的观察者
    }

    @Override
    public void start() {
        this.running = true;
        this.lastRunTime = System.currentTimeMillis();
        this.runCount++;
        this.addLog(LogLevel.D, "\u6267\u884c\u4efb\u52a1: " + taskKey);
        // 先移除上一次的超时任务
        TaskThread.removeCallbacks(timeoutRunnable);
        // 到这里有可能是首次执行 也有可能是重试
        long preRun = 0L;
        // preGap delays only the first run; retries are queued with no delay.
        if (runCount == 1 && preGap > 0) {
            this.addLog(LogLevel.D, "\u4efb\u52a1\u542f\u52a8 \u5b58\u5728preGap " + preGap);
            preRun = preGap;
        }
        // Removes a startRunnable still waiting from an earlier run, so only one send is queued at
        // a time.
        TaskThread.removeCallbacks(this.startRunnable);
        // The timeout is armed before sending, so a send that never gets a reply still ends in a
        // retry or TIMEOUT; acceptResponse removes it again for any result other than TIMEOUT.
        this.startRunnable = () -> {
            // 发送命令 准备超时时间
            TaskThread.postDelayed(timeoutRunnable, this.timeoutMillis);
            // 命令响应结果检测逻辑 看是否马上返回结果
            TaskHandler handler = this.handler;
            if (handler != null) {
                LibResponse libResponse = handler.handle(this);
                if (!libResponse.isSuccess()) {
                    // 未成功的话直接作为任务结果
                    this.acceptResponse(libResponse);
                    return;
                }
                // 成功的话等待后续响应或超时
            }
        };
        TaskThread.postDelayed(this.startRunnable, preRun);
    }

    @Override
    public boolean isFinished() {
        return finished;
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    /**
     * A TIMEOUT or failed result counts as no response, even once isFinished is true.
     */
    @Override
    public boolean hasResponse() {
        return response != null && response.isSuccess();
    }

    /**
     * 回调响应方法
     * 每个任务只接受第一次的响应结果
     *
     * @param libResponse 响应结果
     */
    public void acceptResponse(LibResponse libResponse) {
        // Only the first result counts; later calls, such as a timeout racing a reply, are only
        // logged.
        if (response != null) {
            this.addLog(LogLevel.D, "\u4efb\u52a1\u5df2\u7ecf\u88ab\u8c03\u7528\u8fc7acceptResponse! " + taskKey + " libResponse: " + libResponse);
            return;
        }
        this.addLog(LogLevel.D, "\u4efb\u52a1\u6267\u884c\u7ed3\u679c: taskType: " + taskKey + " libResponse: " + libResponse);
        this.response = libResponse;
        if (libResponse.is(ResponseCode.TIMEOUT)) {
            // 超时只记录日志 具体的实现需要自己处理
            this.addLog(LogLevel.E, "\u547d\u4ee4\u8d85\u65f6\u65f6\u95f4: " + timeoutMillis + " " + taskKey);
        } else {
            // 收到响应 结束超时任务
            TaskThread.removeCallbacks(timeoutRunnable);
        }
        long postRun = 0;
        if (endGap > 0) {
            this.addLog(LogLevel.D, "\u4efb\u52a1\u7ed3\u675f \u5b58\u5728endGap " + endGap);
            postRun = endGap;
        }
        TaskThread.removeCallbacks(endRunnable); // 移除之前的结束任务
        // finished becomes true only when this runs, endGap after the result, not when the result
        // arrives.
        endRunnable = () -> {
            finished = true;
            this.flushLogs();
            this.onEnd();
            setChanged();
            notifyObservers(libResponse);
            deleteObservers(); // 每个任务只通知一次 通知后马上删除观察者
        };
        TaskThread.postDelayed(endRunnable, postRun);
    }

    // 是否已用完重试次数
    public boolean isTimeout() {
        return this.runCount >= maxRetries + 1;
    }

    public abstract void onEnd();
}
