/*
 * Manages one Bluetooth LE GATT link to a device and runs characteristic enable, write and read
 * requests over it. connect() opens the link and arms a timeout. gattCallback takes the platform
 * events: on connect it starts service discovery after a delay, on a failed connect it retries,
 * and it forwards every event to the inner listener. Subclasses register characteristics under
 * internal keys in setupGatt, and the perform* executors look them up there. Write and
 * descriptor-write results, and incoming notifications, go to the request at the head of
 * taskQueue. release() resets the connection state and closes the GATT handle.
 */
package connection;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.os.Build;

import com.dravanex.struct.blecenter.base.BaseDevice;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import callback.RequestCallback;

import core.ConnectionListener;
import core.ConnectionListenerSupport;
import core.DeviceContext;
import core.DeviceHandler;

import log.BleLog;

import model.CharacteristicEntry;
import model.UuidProvider;

import request.EnableRequest;
import request.ReadRequest;
import request.WriteRequest;

import response.DeviceErrorCode;
import response.CommonResponseCode;
import status.Status;

import support.GattError;
import tag.LogTag;

import task.Request;
import task.Task;
import task.TaskWrapper;

import util.BleUtils;
import util.GattCacheUtils;
import util.GattCommands;

/**
 * Subclasses must implement setupGatt, which is called once the listener reports that services are
 * ready; the type parameter fixes the handler type that getDeviceHandler returns.
 */
public abstract class GattConnection<T extends DeviceHandler> extends BaseConnection<T> {

    /**
     * Counts reconnect attempts after a failed connect; connect() and release() reset it to 0, and
     * the disconnect handler reads it from the Bluetooth callback thread, hence volatile.
     */
    public volatile int retryCount;
    /**
     * Both runnables are recreated on each connect or retry, so TaskScheduler.remove cancels only
     * the most recently posted instance; each may still be null before the first connection event.
     */
    Runnable discoverRunnable;
    Runnable reconnectRunnable;

    protected UuidProvider mConfig;

    /**
     * Maps internal keys to discovered characteristics; several keys may point to the same
     * characteristic, and release() empties the map so stale characteristics from a closed link
     * are not reused.
     */
    protected final ConcurrentHashMap<String, CharacteristicEntry> characteristics = new ConcurrentHashMap<>();

    /**
     * Current GATT handle; it is null before connect(), between a failed attempt and its scheduled
     * retry, and after release(), and the perform* methods check it before issuing commands.
     */
    public BluetoothGatt gatt;
    /**
     * Most events are handed to ConnectionListenerSupport together with this listener, so the
     * helper can call back into getDeviceHandler, getLogTag and getDeviceContext, which all
     * resolve to the enclosing connection.
     */
    protected ConnectionListener listener = new ConnectionListener() {

        @Override
        public void onConnectFail(BaseDevice baseDevice) {
            ConnectionListenerSupport.onConnectFail(this, baseDevice);
        }

        @Override
        public byte[] getValue(BluetoothGattCharacteristic characteristic) {
            return ConnectionListenerSupport.getValue(this, characteristic);
        }

        @Override
        public DeviceHandler getDeviceHandler() {
            return GattConnection.this.deviceHandler;
        }

        @Override
        public void onDisconnected(BaseDevice baseDevice) {
            ConnectionListenerSupport.onDisconnected(this, baseDevice);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            ConnectionListenerSupport.onCharacteristicWrite(this, gatt, characteristic, status);
        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            ConnectionListenerSupport.onMtuChanged(this, gatt, mtu, status);
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
            ConnectionListenerSupport.onReadRemoteRssi(this, gatt, rssi, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            ConnectionListenerSupport.onDescriptorWrite(this, gatt, descriptor, status);
        }

        @Override
        public LogTag getLogTag() {
            return GattConnection.this.getLogTag();
        }

        @Override
        public void onServiceChanged(BluetoothGatt gatt) {
            ConnectionListenerSupport.onServiceChanged(this, gatt);
        }

        @Override
        public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            ConnectionListenerSupport.onDescriptorRead(this, gatt, descriptor, status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            ConnectionListenerSupport.onCharacteristicRead(this, gatt, characteristic, status);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            ConnectionListenerSupport.onCharacteristicChanged(this, gatt, characteristic);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            ConnectionListenerSupport.onServicesDiscovered(this, gatt, status);
        }

        @Override
        public DeviceContext getDeviceContext() {
            return GattConnection.this.getDeviceContext();
        }

        @Override
        public void onConnected(BluetoothGatt gatt, BaseDevice baseDevice) {
            ConnectionListenerSupport.onConnected(this, gatt, baseDevice);
        }

        @Override
        public void onReliableWriteCompleted(BluetoothGatt gatt, int status) {
            ConnectionListenerSupport.onReliableWriteCompleted(this, gatt, status);
        }

        // setupGatt runs before afterSetup, so the hook sees whatever the subclass prepared in
        // setupGatt for this gatt.
        @Override
        public void onServicesReady(BluetoothGatt gatt) {
            GattConnection.this.setupGatt(gatt);
            GattConnection.this.afterSetup();
        }
    };

    /**
     * Field initializers such as listener, gattCallback and connectFailRunnable have already run
     * when this body executes, but subclass fields have not, so an onInit override cannot rely on
     * them.
     */
    public GattConnection(Context context,
                             BaseDevice baseDevice, UuidProvider uuidsProvider) {
        super(context, baseDevice, uuidsProvider);
        mConfig = uuidsProvider;
        onInit();
    }

    /**
     * Only queues the work: performEnable runs later as the task's executor, and the request is
     * completed by onDescriptorWrite when the descriptor write reports back.
     */
    public void enableCharacteristic(String key) {
        addTask(EnableRequest.create(getLogTag(),
                key,
                this::performEnable,
                deviceCheck,
                null, null
        ));
    }

    /**
     * A second call with the same key replaces the earlier entry.
     */
    public void putCharacteristic(String internalKey, BluetoothGattCharacteristic characteristic) {
        characteristics.put(internalKey, new CharacteristicEntry(internalKey, characteristic));
    }

    /**
     * Subclass hook called right after setupGatt when services are ready; the default does
     * nothing.
     */
    public void afterSetup() {

    }

    public void clearCharacteristics() {
        characteristics.clear();
    }

    @SuppressLint("MissingPermission")
    public void connect() {
        connect(true);
    }

    /**
     * Connects without checking the bond state first when shouldUnbond is false; with the default
     * from connect(), an existing bond is removed before connecting.
     */
    @SuppressLint("MissingPermission")
    public void connect(boolean shouldUnbond) {
        // Synchronizes with disconnect() on the same instance, so a disconnect cannot interleave
        // with the resetting of flags and the replacement of gatt below.
        synchronized (this) {
            if (device == null || !device.isValid()) {
                BleLog.e(getLogTag(), "目标设备不合法或为空");
                return;
            }

            String mac = device.getAddress();
            if (mac == null || BleUtils.isEmpty(mac)) {
                BleLog.e(getLogTag(), "mac地址为空");
                return;
            }

            // A missing remote device only logs an error; no timeout is armed and the state flags
            // keep their previous values.
            BluetoothDevice remoteDevice = bluetoothAdapter.getRemoteDevice(mac);
            if (remoteDevice != null) {

                // Any state other than BOND_NONE, including bonding in progress, triggers the
                // removal attempt; its result is only logged and the connection proceeds either
                // way.
                if (shouldUnbond && remoteDevice.getBondState() != BluetoothDevice.BOND_NONE) {

                    BleLog.i(getLogTag(), "已绑定，在连接前解绑 " + mac);
                    // removeBond is a hidden API, so it is called by reflection
                    try {
                        Method removeBond = remoteDevice.getClass().getMethod("removeBond");
                        boolean result = (boolean) removeBond.invoke(remoteDevice);
                        BleLog.i(getLogTag(), "解绑结果: " + result);
                    } catch (Exception e) {
                        BleLog.i(getLogTag(), "解绑结果: " + false);
                    } catch (Throwable e) {
                        // An Error or other non-Exception throwable is logged as a failed unbond
                        // and then rethrown, so connect() ends without connecting.
                        BleLog.i(getLogTag(), "解绑结果: " + false);
                        throw e;
                    }
                }

                BleLog.i(getLogTag(), "Connecting... " + mac);

                // Cancels runnables left over from an earlier attempt so an old timeout, discovery
                // or retry cannot act on the new connection.
                TaskScheduler.remove(connectFailRunnable);
                TaskScheduler.remove(discoverRunnable);
                TaskScheduler.remove(reconnectRunnable);
                retryCount = 0;
                connected = false;
                disconnectByUser = false;

                // An existing handle is closed before connectGatt assigns a new one, so the
                // callback does not keep serving two links.
                if (gatt != null) {
                    BleLog.i(getLogTag(), "Gatt is not null,close firstly");
                    gatt.close();
                    gatt = null;
                }

                // autoConnect is false, so the platform attempts one direct connection; from
                // Android O on, the 1M PHY is requested explicitly as well.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    gatt = remoteDevice.connectGatt(
                            context, false, gattCallback,
                            BluetoothDevice.TRANSPORT_LE,
                            BluetoothDevice.PHY_LE_1M_MASK
                    );
                } else {
                    gatt = remoteDevice.connectGatt(
                            context, false, gattCallback,
                            BluetoothDevice.TRANSPORT_LE
                    );
                }

                // fail the attempt if no connection arrives within the configured timeout
                TaskScheduler.postDelayed(connectFailRunnable,
                        TaskScheduler.getConfig().getConnectTimeout());
            } else {
                BleLog.e(getLogTag(), "获取remoteDevice失败: " + mac);
            }
        }
    }

    public BluetoothGatt getBluetoothGatt() {
        return gatt;
    }

    /**
     * Passed to each EnableRequest; when invoked with a request that did not succeed, it hands the
     * request to onRequestFailed.
     */
    public final RequestCallback deviceCheck =
            (request, error) -> {
                if (!request.isSuccessful()) {
                    onRequestFailed(request);
                }
            };

    /**
     * Executor for EnableRequest tasks. SUCCESS here means the enable command was issued; the
     * request itself is completed in onDescriptorWrite. A null or wrong-type request returns
     * PARAMETER_INVALID, and an unknown key returns DEVICE_CHARACTERISTIC_ABNORMAL.
     */
    public final Status performEnable(Request request) {
        if (request == null) {
            BleLog.e(getLogTag(),
                    "异常的任务调用! enableCharacteristic 传入null");
            return CommonResponseCode.PARAMETER_INVALID;
        }

        if (!(request instanceof EnableRequest)) {
            BleLog.e(getLogTag(),
                    "异常的任务调用! 传入非EnableRequest对象");
            return CommonResponseCode.PARAMETER_INVALID;
        }

        EnableRequest enableRequest = (EnableRequest) request;
        String internalKey = enableRequest.getInternalKey();

        // Any exception thrown while looking up the key or issuing the command is logged and
        // mapped to ENABLE_CHARACTERISTIC_FAIL instead of reaching the task queue.
        try {
            CharacteristicEntry holder = getCharacteristicEntry(internalKey);
            if (holder != null && holder.getCharacteristic() != null) {
                boolean result = GattCommands.enableNotification(gatt, holder.getCharacteristic(), enableRequest);
                return result ? CommonResponseCode.SUCCESS : DeviceErrorCode.ENABLE_CHARACTERISTIC_FAIL;
            } else {
                BleLog.e(getLogTag(),
                        "异常的任务调用!，enableCharacteristic 找不到对应的特征值");

                return DeviceErrorCode.DEVICE_CHARACTERISTIC_ABNORMAL;
            }
        } catch (Exception e) {
            BleLog.e(getLogTag(),
                    "使能时出现异常: " + e);

            return DeviceErrorCode.ENABLE_CHARACTERISTIC_FAIL;
        }
    }

    /**
     * Executor for WriteRequest tasks. Parameter errors return PARAMETER_INVALID; a missing gatt,
     * an unknown key or a rejected command all return WRITE_CHARACTERISTIC_FAIL. The final outcome
     * of the request arrives later via onCharacteristicWrite or dispatchNotify.
     */
    public final Status performWrite(Request request) {
        if (request == null) {
            BleLog.e(getLogTag(),
                    "异常的任务调用! writeCharacteristic 传入null");
            return CommonResponseCode.PARAMETER_INVALID;
        }

        if (!(request instanceof WriteRequest)) {
            BleLog.e(getLogTag(),
                    "异常的任务调用! 传入非WriteRequest对象");
            return CommonResponseCode.PARAMETER_INVALID;
        }

        WriteRequest writeRequest = (WriteRequest) request;
        String internalKey = writeRequest.getInternalKey();
        int[] command = writeRequest.getCommand();

        // Checked before the key lookup, so while a retry is pending (gatt is null) every write
        // fails immediately.
        if (gatt == null) {
            BleLog.e(getLogTag(),
                    "无法写入数据,gatt为空");

            return DeviceErrorCode.WRITE_CHARACTERISTIC_FAIL;
        }

        CharacteristicEntry holder = getCharacteristicEntry(internalKey);
        if (holder == null || holder.getCharacteristic() == null) {
            BleLog.e(getLogTag(),
                    "无法写入数据,writeBgc为空,writeInternalKey: " + internalKey);

            return DeviceErrorCode.WRITE_CHARACTERISTIC_FAIL;
        }
        // The command travels as an int array; GattCommands receives it together with the request
        // and returns whether the write was issued.
        boolean result = GattCommands.writeCharacteristic(gatt, holder.getCharacteristic(), writeRequest, command);

        return result ? CommonResponseCode.SUCCESS : DeviceErrorCode.WRITE_CHARACTERISTIC_FAIL;
    }

    /**
     * Executor for ReadRequest tasks, with the same checks and status mapping as performWrite, but
     * returning READ_CHARACTERISTIC_FAIL.
     */
    public final Status performRead(Request request) {
        if (request == null) {
            BleLog.e(getLogTag(),
                    "异常的任务调用! readCharacteristic 传入null");
            return CommonResponseCode.PARAMETER_INVALID;
        }

        if (!(request instanceof ReadRequest)) {
            BleLog.e(getLogTag(),
                    "异常的任务调用! 传入非ReadRequest对象");
            return CommonResponseCode.PARAMETER_INVALID;
        }

        ReadRequest readRequest = (ReadRequest) request;
        String internalKey = readRequest.getInternalKey();

        if (gatt == null) {
            BleLog.e(getLogTag(),
                    "无法读取数据,gatt为空");

            return DeviceErrorCode.READ_CHARACTERISTIC_FAIL;
        }

        CharacteristicEntry holder = getCharacteristicEntry(internalKey);
        if (holder == null || holder.getCharacteristic() == null) {
            BleLog.e(getLogTag(),
                    "无法读取数据,readBgc为空,internalKey: " + internalKey);

            return DeviceErrorCode.READ_CHARACTERISTIC_FAIL;
        }
        boolean result = GattCommands.readCharacteristic(gatt, holder.getCharacteristic(), readRequest);
        return result ? CommonResponseCode.SUCCESS : DeviceErrorCode.READ_CHARACTERISTIC_FAIL;
    }

    /**
     * Returns null for an unknown key or after release() has cleared the map.
     */
    public final CharacteristicEntry getCharacteristicEntry(String internalKey) {
        return characteristics.get(internalKey);
    }

    /**
     * Collects the internal keys of every registered characteristic whose UUID equals notifyUUID;
     * the result is empty when none match, and its order follows map iteration.
     */
    public final ArrayList getKeysForUuid(UUID notifyUUID) {
        ArrayList results = new ArrayList<>();
        for (CharacteristicEntry holder : characteristics.values()) {
            if (holder.getCharacteristic() != null && holder.getCharacteristic().getUuid().equals(notifyUUID)) {
                results.add(holder.getKey());
            }
        }

        return results;
    }

    /**
     * Hands notification data to the request at the head of taskQueue, together with the keys
     * registered for the notifying UUID, so a write or read request can match a reply. Other
     * request types, and an empty queue, leave the data unused.
     */
    public final void dispatchNotify(int[] notifyData, UUID notifyUUID) {
        // Locks on the class object, not the instance, so this serializes with the write and
        // descriptor callbacks of every GattConnection instance.
        synchronized (GattConnection.class) {
            try {
                Task head = taskQueue.peek();
                if (head == null) {
                    return;
                }
                // A queue head may be a TaskWrapper holding the request, or the request itself;
                // both forms are handled the same way.
                if (head instanceof TaskWrapper) {
                    TaskWrapper current = (TaskWrapper) head;
                    Request request = current.getRequest();

                    if (request != null) {
                        if (request instanceof WriteRequest) {
                            WriteRequest writeRequest = (WriteRequest) request;
                            writeRequest.onNotify(notifyData, notifyUUID, getKeysForUuid(notifyUUID));
                        } else if (request instanceof ReadRequest) {
                            ReadRequest readRequest = (ReadRequest) request;
                            readRequest.onNotify(notifyData, notifyUUID, getKeysForUuid(notifyUUID));
                        }
                    }
                } else if (head instanceof Request) {
                    if (head instanceof WriteRequest) {
                        WriteRequest writeRequest = (WriteRequest) head;
                        writeRequest.onNotify(notifyData, notifyUUID, getKeysForUuid(notifyUUID));
                    } else if (head instanceof ReadRequest) {
                        ReadRequest readRequest = (ReadRequest) head;
                        readRequest.onNotify(notifyData, notifyUUID, getKeysForUuid(notifyUUID));
                    }
                }
            } catch (Exception e) {
                // Exceptions raised by a request's onNotify are logged with their stack trace and
                // not rethrown, so the notification is dropped for that request.
                BleLog.e(getLogTag(),
                        "校验回复头报错: " + e);
                StackTraceElement[] elements = e.getStackTrace();
                for (StackTraceElement traceElement : elements) {
                    BleLog.e(getLogTag(),
                            traceElement.toString());
                }
            }
        }
    }

    public void onPrepare() {

    }

    public void onFinish() {
    }

    /**
     * Called from listener.onServicesReady with the gatt whose services are ready; implementations
     * typically register characteristics through putCharacteristic.
     */
    public abstract void setupGatt(BluetoothGatt gatt);

    public UuidProvider getUuidProvider() {
        return mConfig;
    }

    public T getDeviceHandler() {
        return deviceHandler;
    }

    /**
     * Invoked once from the constructor, before subclass fields are initialized.
     */
    @Deprecated
    public void onInit() {
    }

    /**
     * Receives the platform GATT events for this connection; it drives the connect, retry and
     * disconnect state machine, settles write and enable requests at the head of taskQueue, and
     * forwards events to listener.
     */
    public final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {

        // The state handling below relies on connected: it separates a failed connect (not yet
        // connected, may retry) from the loss of an established link (report and release).
        @SuppressLint("MissingPermission")
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            super.onConnectionStateChange(gatt, status, newState);
            BleLog.i(getLogTag(),
                    "onConnectionStateChange ===> status:" + status + " newState:" + newState);

            if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothGatt.STATE_CONNECTED) {
                //连接成功时
                removeCallbacks(GattConnection.this);
                // A repeated connected callback does not re-run listener.onConnected or start a
                // second discovery.
                if (connected) {
                    // a second connected callback while already connected is ignored
                    BleLog.i(getLogTag(), "异常，设备已连接还收到连接成功回调");
                } else {
                    connected = true;
                    BleLog.i(getLogTag(), "Connected " + getGatt(GattConnection.this).getDevice().getAddress());

                    if (listener != null) {
                        listener.onConnected(gatt, device);
                    }

                    // Inside this callback, gatt is the callback parameter, not the field, so
                    // discovery runs on the handle that reported the connection.
                    discoverRunnable = () -> {
                        if (gatt != null) {
                            gatt.discoverServices();
                        }
                    };
                    // Service discovery is posted with a delay rather than started inside the
                    // callback; its result comes back in onServicesDiscovered.
                    TaskScheduler.postDelayed(discoverRunnable, 600L);
                }
            } else if (newState == BluetoothGatt.STATE_DISCONNECTED) {
                BleLog.i(getLogTag(), "Disconnected");
                BleLog.i(getLogTag(), "Called disconnect by user: " + disconnectByUser);
                // Starting from 0, attempts with counts 0, 1 and 2 are retried; on the fourth
                // failed disconnect the count is 3, which exceeds 2, so the failure is reported
                // and the connection released, giving up to three reconnects.
                boolean retriesExhausted = getRetryCount(GattConnection.this) > 2;

                if (status != BluetoothGatt.GATT_SUCCESS) {
                    BleLog.e(getLogTag(),
                            "Error: (0x" + Integer.toHexString(status) + "): " + GattError.describe(status));

                    // Retry or failure handling applies only while no connection has been
                    // established; a failed link that had connected falls through to the block
                    // below.
                    if (listener != null && !connected) {
                        if (retriesExhausted) {
                            listener.onConnectFail(device);
                            release();
                        } else if (getGatt(GattConnection.this) != null) {
                            // drop the failed gatt and retry the connection after a short delay
                            GattCacheUtils.refreshCache(getGatt(GattConnection.this));
                            getGatt(GattConnection.this).close();
                            setGatt(GattConnection.this, null);
                            BleLog.i(getLogTag(), "Now retry count " + getRetryCount(GattConnection.this));
                            // Post-increment: the log above shows the count before this attempt,
                            // and the field holds the new value when the retry runs.
                            incrementRetryCount(GattConnection.this);
                            final BluetoothDevice remoteDevice = bluetoothAdapter.getRemoteDevice(device.getAddress());
                            // Reconnects through the static connectGatt, which leaves retryCount
                            // as it is, unlike connect(), so the count keeps growing across
                            // attempts.
                            reconnectRunnable = () -> connectGatt(GattConnection.this, remoteDevice);
                            TaskScheduler.postDelayed(reconnectRunnable, 200L);
                        }
                    }
                }

                // An established link that drops, whether the user called disconnect() or not, is
                // reported once and then released, which resets connected to false.
                if (connected) {
                    if (listener != null) {
                        listener.onDisconnected(device);
                    }

                    release();
                }
            }
        }

        @Override
        public void onServiceChanged(BluetoothGatt gatt) {
            super.onServiceChanged(gatt);
            if (listener != null) {
                listener.onServiceChanged(gatt);
            }

        }

        // Services are logged for every status, but the listener is only told about a successful
        // discovery.
        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            super.onServicesDiscovered(gatt, status);
            logServices(GattConnection.this, gatt, status);
            if (listener != null && status == BluetoothGatt.GATT_SUCCESS) {
                listener.onServicesDiscovered(gatt, status);
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicRead(gatt, characteristic, status);
            if (listener != null) {
                listener.onCharacteristicRead(gatt, characteristic, status);
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            super.onCharacteristicChanged(gatt, characteristic);
            if (listener != null) {
                listener.onCharacteristicChanged(gatt, characteristic);
            }
        }

        // Settles the write request at the head of taskQueue: a success status marks it as
        // written, and a request that finishes on write is completed with SUCCESS or
        // WRITE_CHARACTERISTIC_FAIL. Other write requests stay open until some later event, such
        // as a notification through dispatchNotify, completes them.
        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicWrite(gatt, characteristic, status);
            UUID uuid = characteristic.getUuid();
            BleLog.d(getLogTag(), "onCharacteristicWrite status: " + status);
            BleLog.d(getLogTag(), "onCharacteristicWrite belongs to: " + uuid);
            // Shares the class-wide lock with dispatchNotify, so a write result and a notification
            // are not handed to the same head request at the same time.
            synchronized (GattConnection.class) {
                try {
                    Task head = taskQueue.peek();
                    if (head != null) {
                        if (head instanceof TaskWrapper) {
                            TaskWrapper current = (TaskWrapper) head;

                            Request request = current.getRequest();
                            if (request != null) {
                                if (request instanceof WriteRequest) {
                                    WriteRequest writeRequest = (WriteRequest) request;
                                    if (status == BluetoothGatt.GATT_SUCCESS) {
                                        writeRequest.markWritten();
                                    }

                                    // For example, a write that fails with a non-success status on
                                    // a request that does not finish on write is neither marked
                                    // written nor completed here.
                                    if (writeRequest.finishesOnWrite()) {
                                        if (status == BluetoothGatt.GATT_SUCCESS) {
                                            writeRequest.complete(CommonResponseCode.SUCCESS);
                                        } else {
                                            writeRequest.complete(DeviceErrorCode.WRITE_CHARACTERISTIC_FAIL);
                                        }
                                    }
                                }
                            }
                        } else if (head instanceof Request) {
                            if (head instanceof WriteRequest) {
                                WriteRequest writeRequest = (WriteRequest) head;

                                if (status == BluetoothGatt.GATT_SUCCESS) {
                                    writeRequest.markWritten();
                                }

                                if (writeRequest.finishesOnWrite()) {
                                    if (status == BluetoothGatt.GATT_SUCCESS) {
                                        writeRequest.complete(CommonResponseCode.SUCCESS);
                                    } else {
                                        writeRequest.complete(DeviceErrorCode.WRITE_CHARACTERISTIC_FAIL);
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    BleLog.e(getLogTag(),
                            "校验写入特征值结果报错: " + e);
                    StackTraceElement[] elements = e.getStackTrace();
                    for (StackTraceElement element : elements) {
                        BleLog.e(getLogTag(),
                                element.toString());
                    }
                }
            }

            // The listener receives the raw event after the request has been handled, and outside
            // the lock, even when handling the request threw.
            if (listener != null) {
                listener.onCharacteristicWrite(gatt, characteristic, status);
            }
        }

        @Override
        public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorRead(gatt, descriptor, status);
            if (listener != null) {
                listener.onDescriptorRead(gatt, descriptor, status);
            }
        }

        // Completes an EnableRequest at the head of taskQueue: a success status completes it with
        // SUCCESS, any other status with ENABLE_CHARACTERISTIC_FAIL.
        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorWrite(gatt, descriptor, status);
            BluetoothGattCharacteristic characteristic = descriptor.getCharacteristic();
            UUID uuid = characteristic.getUuid();
            BleLog.d(getLogTag(), "onDescriptorWrite status: " + status);
            BleLog.d(getLogTag(), "onDescriptorWrite belongs to: " + uuid);
            synchronized (GattConnection.class) {
                try {
                    Task head = taskQueue.peek();
                    if (head != null) {
                        if (head instanceof TaskWrapper) {
                            TaskWrapper current = (TaskWrapper) head;

                            Request request = current.getRequest();
                            if (request != null) {
                                // A descriptor write that arrives while a different request type
                                // is at the head leaves that request untouched.
                                if (request instanceof EnableRequest) {
                                    Request enableRequest = (EnableRequest) request;

                                    if (status == BluetoothGatt.GATT_SUCCESS) {
                                        enableRequest.complete(CommonResponseCode.SUCCESS);
                                    } else {
                                        BleLog.e(getLogTag(),
                                                "写入操作符失败 断开");
                                        enableRequest.complete(DeviceErrorCode.ENABLE_CHARACTERISTIC_FAIL);
                                    }
                                }
                            }
                        } else if (head instanceof Request) {
                            if (head instanceof EnableRequest) {
                                Request enableRequest = (EnableRequest) head;

                                if (status == BluetoothGatt.GATT_SUCCESS) {
                                    enableRequest.complete(CommonResponseCode.SUCCESS);
                                } else {
                                    BleLog.e(getLogTag(),
                                            "写入操作符失败");
                                    enableRequest.complete(DeviceErrorCode.ENABLE_CHARACTERISTIC_FAIL);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    BleLog.e(getLogTag(),
                            "校验使能结果报错: " + e);
                    StackTraceElement[] elements = e.getStackTrace();
                    for (StackTraceElement element : elements) {
                        BleLog.e(getLogTag(),
                                element.toString());
                    }
                }
            }

            // Forwarded for every status and head type, after the enable request has been settled.
            if (listener != null) {
                listener.onDescriptorWrite(gatt, descriptor, status);
            }
        }

        @Override
        public void onReliableWriteCompleted(BluetoothGatt gatt, int status) {
            super.onReliableWriteCompleted(gatt, status);
            if (listener != null) {
                listener.onReliableWriteCompleted(gatt, status);
            }
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
            super.onReadRemoteRssi(gatt, rssi, status);
            if (listener != null) {
                listener.onReadRemoteRssi(gatt, rssi, status);
            }
        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            super.onMtuChanged(gatt, mtu, status);
            if (listener != null) {
                listener.onMtuChanged(gatt, mtu, status);
            }
        }
    };

    /**
     * Posted by connect() with the configured connect timeout and removed once a connection
     * succeeds. If it fires, connected is still false, so the disconnect() call falls into its
     * release branch.
     */
    public final Runnable connectFailRunnable = () -> {
        BleLog.e(getLogTag(), DeviceErrorCode.DEVICE_CONNECT_FAIL.toString());
        if (listener != null) {
            listener.onConnectFail(device);
        }
        disconnect();
    };

    /**
     * Does not release at once when a link is up: gatt.disconnect() leads to a STATE_DISCONNECTED
     * callback, which reports onDisconnected and releases while connected is still true.
     */
    @Override
    @SuppressLint("MissingPermission")
    public void disconnect() {
        synchronized (this) {
            // disconnectByUser is set before gatt.disconnect(), so the disconnect handler can log
            // that the user caused it.
            if (connected && gatt != null) {
                TaskScheduler.remove(connectFailRunnable);
                TaskScheduler.remove(discoverRunnable);
                TaskScheduler.remove(reconnectRunnable);
                disconnectByUser = true;
                gatt.disconnect();
            } else {
                // Without an established link there is no disconnect callback to wait for, so the
                // connection is torn down right away.
                release();
            }
        }
    }

    /**
     * Resets everything connect() sets up: cancels the three runnables, clears characteristics,
     * zeroes retryCount, clears both flags and closes the handle. It runs after a reported connect
     * failure, a lost link, a timeout, or a disconnect() with no link.
     */
    @Override
    @SuppressLint("MissingPermission")
    public void release() {
        super.release();
        clearCharacteristics();
        TaskScheduler.remove(connectFailRunnable);
        TaskScheduler.remove(discoverRunnable);
        TaskScheduler.remove(reconnectRunnable);
        retryCount = 0;
        connected = false;
        disconnectByUser = false;
        // The field is read once into a local, so the handle that is closed is the one checked for
        // null, even if the field changes meanwhile.
        BluetoothGatt gatt = this.gatt;
        if (gatt != null) {
            gatt.close();
        }
        this.gatt = null;
    }

    /**
     * Static helpers taking the connection explicitly let the callback and other code reach
     * instance state through one entry point; this one cancels the same three runnables as
     * connect() and release().
     */
    public static void removeCallbacks(GattConnection ref) {
        TaskScheduler.remove(ref.connectFailRunnable);
        TaskScheduler.remove(ref.discoverRunnable);
        TaskScheduler.remove(ref.reconnectRunnable);
    }

    public static BluetoothGatt getGatt(GattConnection ref) {
        return ref.gatt;
    }

    /**
     * Returns the value just stored; the retry path passes null to drop the failed handle.
     */
    public static BluetoothGatt setGatt(GattConnection ref, BluetoothGatt g) {
        ref.gatt = g;
        return ref.gatt;
    }

    public static int getRetryCount(GattConnection ref) {
        return ref.retryCount;
    }

    /**
     * Logs each discovered service and its characteristics with their property names; nothing is
     * logged beyond the status line when gatt is null or discovery failed.
     */
    public static void logServices(GattConnection ref, BluetoothGatt gatt, int status) {
        BleLog.i(ref.getLogTag(), "onServicesDiscovered status: " + status);
        if (gatt != null) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                List<BluetoothGattService> services = gatt.getServices();
                for (BluetoothGattService service : services) {
                    BleLog.i(ref.getLogTag(), "Service UUID:  " + BleUtils.lookupName(service.getUuid()) + "(" + service.getUuid().toString().toUpperCase() + ")");
                    List<BluetoothGattCharacteristic> characteristics = service.getCharacteristics();
                    for (BluetoothGattCharacteristic characteristic : characteristics) {
                        BleLog.i(ref.getLogTag(), "    Characteristic UUID:  " + BleUtils.lookupName(characteristic.getUuid()) + "(" + characteristic.getUuid().toString().toUpperCase() + ")");
                        int properties = characteristic.getProperties();
                        BleLog.i(ref.getLogTag(), "    Properties:  " + getCharacteristicProperties(properties).trim());
                    }
                }
            }
        }
    }

    /**
     * Lists the names of the set property flags, separated by spaces.
     */
    private static String getCharacteristicProperties(int properties) {
        // Flags are tested in a fixed order, and each set flag adds its name plus a space.
        StringBuilder props = new StringBuilder();

        if ((properties & BluetoothGattCharacteristic.PROPERTY_BROADCAST) != 0) props.append("BROADCAST ");
        if ((properties & BluetoothGattCharacteristic.PROPERTY_READ) != 0) props.append("READ ");
        if ((properties & BluetoothGattCharacteristic.PROPERTY_WRITE) != 0) props.append("WRITE ");
        if ((properties & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) props.append("NOTIFY ");
        if ((properties & BluetoothGattCharacteristic.PROPERTY_INDICATE) != 0) props.append("INDICATE ");
        if ((properties & BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) != 0) props.append("WRITE_NO_RESPONSE ");
        if ((properties & BluetoothGattCharacteristic.PROPERTY_SIGNED_WRITE) != 0) props.append("SIGNED_WRITE ");
        if ((properties & BluetoothGattCharacteristic.PROPERTY_EXTENDED_PROPS) != 0) props.append("EXTENDED_PROPS ");

        // Example: properties = PROPERTY_READ | PROPERTY_NOTIFY gives "READ NOTIFY " before the
        // trim and "READ NOTIFY" after it; a value of 0 gives an empty string.
        return props.toString().trim();
    }

    /**
     * Returns the value before the increment; for example, with retryCount at 1 it returns 1 and
     * leaves 2 in the field.
     */
    public static int incrementRetryCount(GattConnection ref) {
        return ref.retryCount++;
    }

    /**
     * Uses the same connectGatt arguments as connect(), but does not unbond, close an existing
     * handle, reset flags or arm connectFailRunnable; the new handle replaces ref.gatt.
     */
    public static void connectGatt(GattConnection ref, BluetoothDevice device) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ref.gatt = device.connectGatt(
                    ref.context, false, ref.gattCallback,
                    BluetoothDevice.TRANSPORT_LE,
                    BluetoothDevice.PHY_LE_1M_MASK
            );
        } else {
            ref.gatt = device.connectGatt(
                    ref.context, false, ref.gattCallback,
                    BluetoothDevice.TRANSPORT_LE
            );
        }
    }
}
