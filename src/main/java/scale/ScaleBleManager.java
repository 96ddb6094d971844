/*
 * Manages the BLE link to a scale. During service discovery it picks one of two characteristic
 * layouts, depending on whether the basic service is present. It then enables notifications and
 * indications through the requests built in initGatt, and passes every read, notified or indicated
 * characteristic to Callbacks. writeCommand, writeData and writeMain share one pending slot: while
 * a write is in flight, later writes are queued. onCharacteristicWrite sends queued writes one at
 * a time through sendNextPending. Disconnection clears most characteristic references.
 */
package scale;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;

import com.dravanex.qnble.scanner.ScanResult;
import com.dravanex.scale.model.quataza0Ofitindexfitindexo_2;

import java.util.LinkedList;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;

import ble.BaseBleManager;
import ble.ManagerCallbacks;
import profile.ScaleUuids;

public class ScaleBleManager extends BaseBleManager<ScaleBleManager.Callbacks>{
    /**
     * The manager fires onBasicServiceFound and onReadyForCommands during service discovery,
     * onStatusUpdate after each write attempt to the command characteristic, and
     * onCharacteristicReceived for reads, notifications and indications.
     */
    public interface Callbacks extends ManagerCallbacks {
        void onReadyForCommands();
        void onBasicServiceFound();
        void onStatusUpdate();
        void onCharacteristicReceived(BluetoothGattCharacteristic characteristic);
    }

    /**
     * These are filled in by isRequiredServiceSupported from the discovered services and stay null
     * when the device lacks them; the read and write methods check for null before using one.
     */
    BluetoothGattCharacteristic  secondaryNotifyCharacteristic;
    BluetoothGattCharacteristic notifyCharacteristic;
    BluetoothGattCharacteristic  writeCharacteristic;
    BluetoothGattCharacteristic serialNumberCharacteristic;
    /**
     * This is only looked up in the main-service layout, where writeData uses it in place of
     * writeCharacteristic.
     */
    BluetoothGattCharacteristic preferredWriteCharacteristic;
    BluetoothGattCharacteristic indicateCharacteristic;
    BluetoothGattCharacteristic dataCharacteristic;
    BluetoothGattCharacteristic auxiliaryCharacteristic;
    BluetoothGattCharacteristic commandCharacteristic;

    ScaleBleManager(Context context) {
        super(context);
    }

    // Value of the write in progress; null while no write is pending
    private byte[] pendingValue;
    /**
     * FIFO of deferred writes, each entry pairing a target characteristic with its bytes; the
     * write methods add to it while pendingValue is non-null, and sendNextPending drains it.
     */
    private ConcurrentLinkedQueue<quataza0Ofitindexfitindexo_2> pendingWrites = new ConcurrentLinkedQueue<>();
    /**
     * Runs after each write completes: it sends the oldest queued write, which sets pendingValue
     * again, or clears pendingValue when the queue is empty. Example: writeCommand(A) while idle
     * sends A; writeCommand(B) queues B; A completes and B is sent; B completes, the queue is
     * empty, and the next call writes directly.
     */
    final void sendNextPending() {
        if (!pendingWrites.isEmpty()) {
            quataza0Ofitindexfitindexo_2 toWrite = pendingWrites.poll();
            writeValue(toWrite.quataza0Ofitindexfitindexo(), toWrite.quatazaOfitindex00Oo());
        } else {
            pendingValue = null;
        }
    }

    /**
     * A null value leaves pendingValue as it was, so that write does not block later callers.
     */
    private void writeValue(BluetoothGattCharacteristic characteristic, byte[] value) {
        if (value != null) {
            pendingValue = value;
        }
        characteristic.setValue(value);
        // A write that cannot be started frees the slot, so the next call writes directly; entries
        // already queued are still only sent from onCharacteristicWrite.
        if (!writeGattCharacteristic(characteristic)) {
            pendingValue = null;
        }
        // Matched by UUID string, and fired whether or not the write was started.
        if (characteristic.getUuid().toString().equals(ScaleUuids.COMMAND_CHARACTERISTIC.toString())) {
            callbacks.onStatusUpdate();
        }
    }

    /**
     * Does nothing when the command service was not found; otherwise writes now or queues behind
     * the pending write.
     */
    public void writeCommand(byte[] bytes) {
        if (commandCharacteristic != null) {
            if (pendingValue == null) {
                writeValue(commandCharacteristic, bytes);
            } else {
                quataza0Ofitindexfitindexo_2 characteristicToWrite = new quataza0Ofitindexfitindexo_2();
                characteristicToWrite.quatazaOfitindex00o0(commandCharacteristic);
                characteristicToWrite.quatazaOfitindex00o(bytes);
                pendingWrites.add(characteristicToWrite);
            }
        }
    }

    public void readSerialNumber() {
        if (serialNumberCharacteristic != null) {
            readGattCharacteristic(serialNumberCharacteristic);
        }
    }

    /**
     * Returns false when no data characteristic was discovered, otherwise whatever
     * readGattCharacteristic reports.
     */
    public boolean readData() {
        if (dataCharacteristic != null) {
            return readGattCharacteristic(dataCharacteristic);
        }
        return false;
    }

    public void writeData(byte[] bytes) {
        // For example, on a main-layout device that offers both characteristics, the bytes go to
        // the preferred one.
        BluetoothGattCharacteristic characteristic = preferredWriteCharacteristic != null ? preferredWriteCharacteristic : writeCharacteristic;
        if (characteristic != null) {
            if (pendingValue == null) {
                writeValue(characteristic, bytes);
            } else {
                quataza0Ofitindexfitindexo_2 characteristicToWrite = new quataza0Ofitindexfitindexo_2();
                characteristicToWrite.quatazaOfitindex00o0(characteristic);
                characteristicToWrite.quatazaOfitindex00o(bytes);
                pendingWrites.add(characteristicToWrite);
            }
        }
    }

    /**
     * Always targets writeCharacteristic; a queued entry carries its own bytes, which
     * sendNextPending writes again when the entry's turn comes.
     */
    public void writeMain(byte[] bytes) {
        if (writeCharacteristic != null) {
            if (pendingValue == null) {
                writeValue(writeCharacteristic, bytes);
            } else {
                writeCharacteristic.setValue(bytes);
                quataza0Ofitindexfitindexo_2 characteristicToWrite = new quataza0Ofitindexfitindexo_2();
                characteristicToWrite.quatazaOfitindex00o0(writeCharacteristic);
                characteristicToWrite.quatazaOfitindex00o(bytes);
                pendingWrites.add(characteristicToWrite);
            }
        }
    }


    private final GattCallback gattCallback = new GattCallback() {

        @Override
        protected Queue<Request> initGatt(final BluetoothGatt gatt) {
            Queue<Request> result = new LinkedList<>();
            result.add(Request.notifyRequest(notifyCharacteristic));
            if(secondaryNotifyCharacteristic != null) {
                result.add(Request.secondaryNotifyRequest(secondaryNotifyCharacteristic));
            }
            if(indicateCharacteristic != null) {
                result.add(Request.indicateRequest(indicateCharacteristic));
            }
            return result;
        }

        @Override
        protected boolean isRequiredServiceSupported(final BluetoothGatt gatt) {
            final BluetoothGattService basicService = gatt.getService(ScaleUuids.BASIC_SERVICE);
            boolean hasBasicService = basicService != null;
            inspectService(basicService);
            dataCharacteristic = findCharacteristic(gatt, ScaleUuids.DATA_SERVICE, ScaleUuids.DATA_CHARACTERISTIC);
            if (hasBasicService) {
                callbacks.onBasicServiceFound();
                notifyCharacteristic = findCharacteristic(gatt, ScaleUuids.BASIC_SERVICE, ScaleUuids.BASIC_NOTIFY_CHARACTERISTIC);
                writeCharacteristic= findCharacteristic(gatt, ScaleUuids.BASIC_SERVICE, ScaleUuids.BASIC_WRITE_CHARACTERISTIC);
                final BluetoothGattService deviceInformationService = gatt.getService(UUID.fromString("0000180a-0000-1000-8000-00805f9b34fb"));
                inspectService(deviceInformationService);
                if (deviceInformationService != null) {
                    serialNumberCharacteristic = deviceInformationService.getCharacteristic(UUID.fromString("00002a25-0000-1000-8000-00805f9b34fb"));
                }
            } else {
                notifyCharacteristic = findCharacteristic(gatt, ScaleUuids.MAIN_SERVICE, ScaleUuids.MAIN_NOTIFY_CHARACTERISTIC);
                writeCharacteristic = findCharacteristic(gatt, ScaleUuids.MAIN_SERVICE, ScaleUuids.MAIN_WRITE_CHARACTERISTIC);
                secondaryNotifyCharacteristic = findCharacteristic(gatt, ScaleUuids.MAIN_SERVICE, ScaleUuids.MAIN_SECONDARY_NOTIFY_CHARACTERISTIC);
                preferredWriteCharacteristic = findCharacteristic(gatt, ScaleUuids.MAIN_SERVICE, ScaleUuids.MAIN_PREFERRED_WRITE_CHARACTERISTIC);
                indicateCharacteristic = findCharacteristic(gatt, ScaleUuids.INDICATE_SERVICE, ScaleUuids.INDICATE_CHARACTERISTIC);
                auxiliaryCharacteristic = findCharacteristic(gatt, ScaleUuids.MAIN_SERVICE, ScaleUuids.MAIN_AUXILIARY_CHARACTERISTIC);
            }
            // The command service is checked in both layouts, and onReadyForCommands fires
            // whenever that service exists.
            final BluetoothGattService commandService = gatt.getService(ScaleUuids.COMMAND_SERVICE);
            inspectService(commandService);
            if (commandService != null) {
                commandCharacteristic = findCharacteristic(gatt, ScaleUuids.COMMAND_SERVICE, ScaleUuids.COMMAND_CHARACTERISTIC);
                callbacks.onReadyForCommands();
            }
            // Devices whose names are in this list only need the notify characteristic
            if (gatt.getDevice().getName() != null && ScanResult.OooOO0O.contains(gatt.getDevice().getName())) {
                boolean bool = notifyCharacteristic != null;
                return bool;
            }
            // Example: a main-layout device with a notify characteristic but no write
            // characteristic is rejected here, unless its name is in the list above.
            boolean isValidID = notifyCharacteristic != null && writeCharacteristic != null;
            return isValidID;
        }

        @Override
        protected void onCharacteristicRead(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic) {
            super.onCharacteristicRead(gatt, characteristic);
            callbacks.onCharacteristicReceived(characteristic);
        }

        @Override
        protected void onCharacteristicNotified(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic) {
            super.onCharacteristicNotified(gatt, characteristic);
            callbacks.onCharacteristicReceived(characteristic);
        }

        @Override
        protected void onCharacteristicIndicated(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic) {
            super.onCharacteristicIndicated(gatt, characteristic);
            callbacks.onCharacteristicReceived(characteristic);
        }

        @Override
        protected void onDeviceDisconnected() {
            notifyCharacteristic = null;
            writeCharacteristic = null;
            secondaryNotifyCharacteristic = null;
            preferredWriteCharacteristic = null;
            indicateCharacteristic = null;
            auxiliaryCharacteristic = null;
            dataCharacteristic = null;
        }

        @Override
        protected void onCharacteristicWrite(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic) {
            sendNextPending();
        }
    };

    @Override
    protected GattCallback getGattCallback() {
        return gattCallback;
    }

    @Override
    protected void initMode() {
        mode = "NORMAL";
    }
}
