package ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;

import java.util.LinkedList;
import java.util.Queue;
import java.util.UUID;

import logging.AppLog;

/**
 * A {@link BleManager} for managers that pick their characteristics in a {@link GattCallback}
 * (isRequiredServiceSupported, then the setup requests of initGatt) and write and read on the
 * link themselves. The owner is {@link #callbacks}.
 *
 * @param <C> the owner's callbacks
 */
public abstract class BaseBleManager<C extends ManagerCallbacks> extends BleManager<C> {

    private static final String TAG = "BaseBleManager";

    protected C callbacks;
    /** The manager's working mode (set by initMode). */
    protected String mode;
    private BluetoothGatt bluetoothGatt;

    protected BaseBleManager(Context context) {
        super(context);
        initMode();
    }

    protected abstract GattCallback getGattCallback();

    protected abstract void initMode();

    @Override
    protected BleCallback getCallback() {
        return getGattCallback();
    }

    @Override
    public void setListener(C listener) {
        super.setListener(listener);
        callbacks = listener;
    }

    /** Writes the characteristic's value; false when there is no link or the write did not start. */
    @SuppressWarnings("deprecation")
    protected boolean writeGattCharacteristic(BluetoothGattCharacteristic characteristic) {
        return bluetoothGatt != null && characteristic != null && bluetoothGatt.writeCharacteristic(characteristic);
    }

    @SuppressWarnings("deprecation")
    protected boolean readGattCharacteristic(BluetoothGattCharacteristic characteristic) {
        return bluetoothGatt != null && characteristic != null && bluetoothGatt.readCharacteristic(characteristic);
    }

    /** The characteristic of the service, or null when either is missing. */
    protected static BluetoothGattCharacteristic findCharacteristic(BluetoothGatt gatt, UUID service, UUID characteristic) {
        BluetoothGattService found = gatt.getService(service);
        return found == null ? null : found.getCharacteristic(characteristic);
    }

    /** Logs the service and its characteristics (nothing for a missing service). */
    protected static void inspectService(BluetoothGattService service) {
        if (service == null) {
            return;
        }
        StringBuilder text = new StringBuilder("service " + service.getUuid());
        for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
            text.append(" ").append(characteristic.getUuid());
        }
        AppLog.d(TAG, text.toString());
    }

    /** A setup step to run once the characteristics are found. */
    public static final class Request {
        final BleOperation operation;

        private Request(BleOperation operation) {
            this.operation = operation;
        }

        public static Request notifyRequest(BluetoothGattCharacteristic characteristic) {
            return new Request(BleOperation.notifyOperation(characteristic));
        }

        /** Notifications of a second characteristic. */
        public static Request secondaryNotifyRequest(BluetoothGattCharacteristic characteristic) {
            return new Request(BleOperation.notifyOperation(characteristic));
        }

        public static Request indicateRequest(BluetoothGattCharacteristic characteristic) {
            return new Request(BleOperation.indicateOperation(characteristic));
        }
    }

    /**
     * The manager's part of the link. Notifications and indications both arrive as
     * onCharacteristicNotified (Android reports them alike).
     */
    public abstract class GattCallback extends BleCallback {

        protected abstract Queue<Request> initGatt(BluetoothGatt gatt);

        protected abstract boolean isRequiredServiceSupported(BluetoothGatt gatt);

        protected void onCharacteristicNotified(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        }

        protected void onCharacteristicIndicated(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        }

        protected void onDeviceDisconnected() {
        }

        @Override
        protected final Queue<BleOperation> createOperations(BluetoothGatt gatt) {
            Queue<BleOperation> operations = new LinkedList<>();
            for (Request request : initGatt(gatt)) {
                if (request.operation.characteristic != null) {
                    operations.add(request.operation);
                }
            }
            return operations;
        }

        @Override
        protected final boolean discoverCharacteristic(BluetoothGatt gatt) {
            bluetoothGatt = gatt;
            return isRequiredServiceSupported(gatt);
        }

        @Override
        protected void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            onCharacteristicNotified(gatt, characteristic);
        }

        @Override
        protected final void onDisconnected() {
            bluetoothGatt = null;
            onDeviceDisconnected();
        }
    }
}
