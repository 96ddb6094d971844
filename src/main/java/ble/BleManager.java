package ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.util.Queue;
import java.util.UUID;

import logging.AppLog;

/**
 * One GATT link to a Bluetooth LE device on Android's Bluetooth API. A subclass supplies a
 * {@link BleCallback} that finds its characteristics after service discovery
 * ({@link BleCallback#discoverCharacteristic}), lists the setup operations to run then
 * ({@link BleCallback#createOperations}, e.g. enabling notifications) and receives the data. The
 * manager runs the operations one at a time and reports the link's state to its {@link #listener}
 * on the main thread.
 *
 * @param <L> the listener type the subclass reports to
 */
public abstract class BleManager<L extends BleListener> {

    private static final String TAG = "BleManager";
    /** Client Characteristic Configuration descriptor: turns notifications/indications on. */
    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    protected final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** Told about the link and, by the subclass's callback, about the data. */
    public L listener;

    private BluetoothGatt gatt;
    private String address;
    private boolean connected;
    private Queue<BleOperation> operations;

    public BleManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** The subclass's callback (created once, kept by the subclass). */
    protected abstract BleCallback getCallback();

    public void setListener(L listener) {
        this.listener = listener;
    }

    /** Connects to device (directly, not in the background); an existing link is closed first. */
    public void connect(BluetoothDevice device) {
        close();
        address = device.getAddress();
        connected = false;
        final String a = address;
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onDeviceConnecting(a);
            }
        });
        BluetoothGattCallback gattCallback = getCallback().gattCallback;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            gatt = device.connectGatt(context, false, gattCallback, BluetoothDevice.TRANSPORT_LE);
        } else {
            gatt = device.connectGatt(context, false, gattCallback);
        }
    }

    /** Asks the device to drop the link; the listener hears onDeviceDisconnected. */
    public void disconnect() {
        if (gatt != null) {
            gatt.disconnect();
        }
    }

    /** Releases the link at once (no callback follows). */
    public void close() {
        if (gatt != null) {
            gatt.close();
            gatt = null;
        }
        connected = false;
        operations = null;
    }

    public boolean isConnected() {
        return connected;
    }

    /** The address of the device of the current (or last) link. */
    public String getAddress() {
        return address;
    }

    private void runOnMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mainHandler.post(r);
        }
    }

    /** Runs the next setup operation; with none left the device is ready. */
    private void nextOperation(BluetoothGatt g) {
        Queue<BleOperation> ops = operations;
        // A queue nulled meanwhile means the link was closed: the device is not ready.
        if (ops == null) return;
        BleOperation op = ops.poll();
        if (op == null) {
            operations = null;
            final String a = address;
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) listener.onDeviceReady(a);
                }
            });
            return;
        }
        boolean started = op.run(g);
        if (!started) {
            AppLog.w(TAG, "operation failed to start: " + op);
            nextOperation(g);
        }
    }

    /** A setup step run after discovery. */
    public static class BleOperation {
        static final int NOTIFY = 1;
        static final int INDICATE = 2;
        static final int READ = 3;

        final int type;
        final BluetoothGattCharacteristic characteristic;

        private BleOperation(int type, BluetoothGattCharacteristic characteristic) {
            this.type = type;
            this.characteristic = characteristic;
        }

        /** Turns notifications of characteristic on. */
        public static BleOperation notifyOperation(BluetoothGattCharacteristic characteristic) {
            return new BleOperation(NOTIFY, characteristic);
        }

        /** Turns indications of characteristic on. */
        public static BleOperation indicateOperation(BluetoothGattCharacteristic characteristic) {
            return new BleOperation(INDICATE, characteristic);
        }

        /** Reads characteristic once. */
        public static BleOperation readOperation(BluetoothGattCharacteristic characteristic) {
            return new BleOperation(READ, characteristic);
        }

        /** Starts the step; false when it could not be started. Completion comes by callback. */
        @SuppressWarnings("deprecation")
        boolean run(BluetoothGatt gatt) {
            if (type == READ) {
                return gatt.readCharacteristic(characteristic);
            }
            if (!gatt.setCharacteristicNotification(characteristic, true)) {
                return false;
            }
            BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CCCD);
            if (descriptor == null) {
                return false;
            }
            byte[] value = type == NOTIFY ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                    : BluetoothGattDescriptor.ENABLE_INDICATION_VALUE;
            descriptor.setValue(value);
            return gatt.writeDescriptor(descriptor);
        }

        @Override
        public String toString() {
            return "BleOperation{type=" + type + ", characteristic=" + characteristic.getUuid() + "}";
        }
    }

    /**
     * The subclass's part of the link: which characteristics to use and what to do with their data.
     * Created bound to its manager (manager.super()).
     */
    public abstract class BleCallback {

        final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                final String a = address;
                if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
                    connected = true;
                    runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) listener.onDeviceConnected(a);
                        }
                    });
                    g.discoverServices();
                    return;
                }
                if (newState == BluetoothProfile.STATE_DISCONNECTED || status != BluetoothGatt.GATT_SUCCESS) {
                    final boolean wasConnected = connected;
                    connected = false;
                    operations = null;
                    BleCallback.this.onDisconnected();
                    if (g == gatt) {
                        g.close();
                        gatt = null;
                    }
                    runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) listener.onDeviceDisconnected(a, wasConnected);
                        }
                    });
                }
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                if (status == BluetoothGatt.GATT_SUCCESS && discoverCharacteristic(g)) {
                    operations = createOperations(g);
                    nextOperation(g);
                } else {
                    final String a = address;
                    runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) listener.onDeviceNotSupported(a);
                        }
                    });
                    g.disconnect();
                }
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
                if (operations != null) {
                    nextOperation(g);
                }
            }

            @Override
            @SuppressWarnings("deprecation")
            public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    BleCallback.this.onCharacteristicRead(g, characteristic);
                }
                if (operations != null) {
                    nextOperation(g);
                }
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    BleCallback.this.onCharacteristicWrite(g, characteristic);
                }
            }

            @Override
            @SuppressWarnings("deprecation")
            public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
                BleCallback.this.onCharacteristicChanged(g, characteristic);
            }
        };

        protected BleCallback() {
        }

        /** The setup operations to run once the characteristics are found (may be empty). */
        protected abstract Queue<BleOperation> createOperations(BluetoothGatt gatt);

        /** Finds the characteristics the manager needs; false if the device lacks them. */
        protected abstract boolean discoverCharacteristic(BluetoothGatt gatt);

        /** A notification or indication arrived (Bluetooth thread). */
        protected void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        }

        /** A read finished (Bluetooth thread). */
        protected void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        }

        /** A write finished (Bluetooth thread). */
        protected void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        }

        /** The link went down; forget what discovery found. */
        protected void onDisconnected() {
        }
    }
}
