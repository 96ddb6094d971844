/*
 * Base class for a per-device controller that owns a session and a queue of device tasks run one
 * at a time by a background loop. The constructor gets the Bluetooth adapter, starts the loop on
 * the shared pool and only then calls the subclass's initConfig, so tasks may be queued during
 * configuration. attach marks the controller bound and reports its status to the device center,
 * and canInteract depends on that status. release stops the loop, cancels queued tasks, frees the
 * session and resets the controller to unbound.
 */
package core;

import static response.DeviceErrorCode.DEVICE_NOT_ALLOW_INTERACT;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import com.dravanex.struct.blecenter.base.BaseDevice;

import java.util.concurrent.ConcurrentLinkedQueue;

import device.DeviceCenter;
import device.DeviceListener;
import device.DeviceSession;

import config.DeviceConfig;

import bluetooth.BluetoothHelper;

import constant.LogLevel;
import common.Module;

import logging.AppLog;

import result.ResultCode;

import task.DeviceTask;

public abstract class AbstractDeviceController<T extends DeviceSession> implements DeviceListener {

    protected boolean stopped;

    protected BaseDevice device;

    protected Context context;

    protected T session;

    protected final BluetoothAdapter bluetoothAdapter;

    public boolean bound;

    public boolean ready;

    protected volatile boolean running;

    /**
     * Shared between the loop thread and whichever thread calls addTask, hence a concurrent queue;
     * the head stays queued while it runs, until it reports finished.
     */
    protected final ConcurrentLinkedQueue<DeviceTask> taskQueue = new ConcurrentLinkedQueue<>();

    /**
     * Starts as not allowed to interact and is reset to the same value by release, so canInteract
     * is false until attach sets an ordinary status.
     */
    protected ResultCode status = DEVICE_NOT_ALLOW_INTERACT;

    public AbstractDeviceController(Context context, BaseDevice device, DeviceConfig config) {
        this.context = context;
        bluetoothAdapter = BluetoothHelper.getAdapter(context);
        this.device = device;

        startTaskLoop();

        initConfig(config);
    }

    public abstract void initConfig(DeviceConfig config);

    /**
     * The head task is started only if it has not started yet and is removed only once finished,
     * so tasks run strictly in the order added and never overlap. The loop ends after its current
     * pass once running is cleared.
     */
    public final void startTaskLoop() {
        running = true;
        TaskExecutor.POOL.submit(() -> {
            while (running) {
                if (!taskQueue.isEmpty()) {
                    final DeviceTask task = taskQueue.peek();
                    if (task != null) {
                        if (task.isFinished()) {
                            AppLog.debug(getLogModule(), "推出任务 " + task.getKey() + " " + task.isFinished() + " " + task.getState());
                            taskQueue.poll();
                        } else if (!task.isStarted()) {
                            task.start();
                        }
                    } else {
                        AppLog.error(getLogModule(), "异常错误，任务对象为空");
                    }
                }
            }
        });
    }

    public abstract void prepare();

    /**
     * Stops only the session; the task loop and the queue keep going.
     */
    public void stop() {
        if (session != null) {
            session.stop();
        }
    }

    /**
     * Reads session directly, so session must be assigned before attach, getLogModule or anything
     * that logs through them.
     */
    public final DeviceCenter getCenter() {
        return session.getCenter();
    }

    public final void attach(ResultCode status) {
        // Ignored if the controller is already bound or has no device, as after release, so the
        // center hears the status only once per bind.
        if (bound || device == null) {
            return;
        }
        bound = true;
        this.status = status;
        getCenter().updateStatus(status,device);
    }

    public final void addTask(DeviceTask task) {
        // A unique key is rejected if any queued task, including the running head, has a
        // conflicting key; the new task is then dropped after an error log. Non-unique keys skip
        // the check.
        if (task.getKey().isUnique()) {
            for (DeviceTask t : taskQueue) {
                if (t.getKey().conflictsWith(task.getKey())) {
                    AppLog.error(getLogModule(), "队列中存在尚未结束唯一的任务 " + task.getKey());
                    return;
                }
            }
        }
        task.log(LogLevel.D, "添加任务 " + task.getKey());

        taskQueue.offer(task);
    }

    @Override
    public final Module getLogModule() {
        return getCenter().getLogModule();
    }

    /**
     * 释放资源
     */
    public void release() {
        // Must come before device and session are cleared, because it needs both the device
        // address and the center reached through the session.
        removeFromCenter();

        // Volatile, so the loop thread sees the change and exits after its current pass.
        running = false;

        for (DeviceTask task : taskQueue) {
            task.cancel();
        }
        taskQueue.clear();
        device = null;

        if (session != null) {
            session.release();
        }
        session = null;
        bound = false;
        status = DEVICE_NOT_ALLOW_INTERACT;
    }

    public final void removeFromCenter() {
        if (device != null && getCenter() != null) {
            getCenter().removeDevice(device.getAddress(), this);
        }
    }


    public boolean canInteract(){
        return bound && !status.isError();
    }
}
