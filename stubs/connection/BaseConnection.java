package connection;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import com.dravanex.struct.blecenter.base.BaseDevice;

import java.util.concurrent.ConcurrentLinkedQueue;

import core.DeviceContext;
import core.DeviceHandler;
import model.UuidProvider;
import tag.LogTag;
import task.Request;
import task.Task;
import util.BleUtils;

/**
 * Stand-in for the scale maker's SDK class connection.BaseConnection (not available): one device's link.
 * It keeps the link's state and a queue of requests run one at a time; a request leaves the queue
 * when it completes and the next one starts.
 */
public abstract class BaseConnection<T extends DeviceHandler> {
    protected final Context context;
    protected BaseDevice device;
    protected final BluetoothAdapter bluetoothAdapter;
    protected T deviceHandler;
    public volatile boolean connected;
    protected volatile boolean disconnectByUser;
    protected final ConcurrentLinkedQueue<Task> taskQueue = new ConcurrentLinkedQueue<>();
    private final LogTag logTag;
    private DeviceContext deviceContext;

    public BaseConnection(Context context, BaseDevice device, UuidProvider uuidProvider) {
        this.context = context;
        this.device = device;
        this.bluetoothAdapter = BleUtils.getBluetoothAdapter(context);
        this.logTag = new LogTag(getClass().getSimpleName());
    }

    public LogTag getLogTag() {
        return logTag;
    }

    public DeviceContext getDeviceContext() {
        return deviceContext;
    }

    public void setDeviceHandler(T deviceHandler) {
        this.deviceHandler = deviceHandler;
    }

    /** Queues a request; it starts at once when the queue was empty. */
    public void addTask(Request request) {
        request.setOnDone(this::onTaskDone);
        taskQueue.offer(request);
        if (taskQueue.peek() == request) {
            request.start();
        }
    }

    private void onTaskDone(Task task) {
        taskQueue.remove(task);
        Task next = taskQueue.peek();
        if (next == null) {
            onQueueEmpty();
        } else if (!next.isStarted()) {
            next.start();
        }
    }

    /** The last queued request is done. */
    protected void onQueueEmpty() {
    }

    /** A request that did not succeed ends the link. */
    public void onRequestFailed(Request request) {
        disconnect();
    }

    public abstract void disconnect();

    public void stop() {
        disconnect();
    }

    /** Drops the requests still queued. */
    public void release() {
        taskQueue.clear();
    }
}
