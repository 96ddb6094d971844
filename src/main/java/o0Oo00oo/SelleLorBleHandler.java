/*
 * Manages the BLE link to a SelleLor scale on top of BaseBleHandler. In onGattClosed it looks up
 * the FFF0 scale service and the 180F battery service, registers their characteristics under
 * string keys, requests notifications and then calls finishSetup on the controller. When the task
 * queue drains, onQueueEmpty opens a new ScaleSession and starts ScaleSetup. writeCommand,
 * writeCommandWithNotify and readBattery reach characteristics only through those keys, so their
 * strings must match the ones registered.
 */
package o0Oo00oo;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;

import com.dravanex.struct.sellelor.model.SelleLorDevice;

import java.util.ArrayList;

import ble.BaseBleHandler;
import sellelor.SelleLorProtocol;

import callback.UserOperationCallback;

import log.BleLog;
import sellelor.SelleLorUuid;

import listener.ScaleListener;

import manager.VaScaleManager;

import callback.NotifyCallback;

import session.ScaleSession;
import session.ScaleSetup;

import task.CommandFactory;
import task.CommandTask;

import util.BleUtils;

public final class SelleLorBleHandler extends BaseBleHandler {

    /**
     * Kept so that onReset can register this scale with VaScaleManager.
     */
    public final SelleLorDevice scaleDevice;
    /**
     * Null until the first onQueueEmpty, and replaced with a fresh session each time that method
     * runs.
     */
    public ScaleSession session;

    public SelleLorBleHandler(Context context, SelleLorDevice device, ScaleListener listener) {
        super(context, device, listener);
        this.listener = listener;
        this.scaleDevice = device;
    }

    /**
     * The controller is always created as a SelleLorController in createController, which this cast
     * relies on.
     */
    @Override
    public final void onReady() {
        ((SelleLorController) controller).notifyReady();
    }

    @Override
    public final void onGattClosed(BluetoothGatt gatt) {
        // Either lookup may return null; the matching block below is then skipped, and no keys are
        // registered for that service.
        BluetoothGattService service = BleUtils.findService(gatt, SelleLorUuid.VA_SCALE_SERVICE_FFF0.getUuid());
        BluetoothGattService batteryService = BleUtils.findService(gatt, SelleLorUuid.READ_BATTERY_SERVICES_180F.getUuid());

        if (service != null) {
            BleLog.getInstance().log("发现服务: " + BleUtils.getShortUuid(service.getUuid()) + " (" + service.getUuid() + ")");
            BluetoothGattCharacteristic notify1 = BleUtils.findCharacteristic(service, SelleLorUuid.VA_SCALE_CHARACTERISTIC_FFF1.getUuid());
            BluetoothGattCharacteristic write1 = BleUtils.findCharacteristic(service, SelleLorUuid.VA_SCALE_CHARACTERISTIC_FFF2.getUuid());
            // Clearing happens only when the scale service exists. It must come before the battery
            // registration below, or that key would be wiped too.
            clearCharacteristics();
            registerCharacteristic("type_va_notification_fff1", notify1);
            registerCharacteristic("type_va_write_fff2", write1);
            enqueueEnableRequest("type_va_notification_fff1");

            BluetoothGattCharacteristic notify2 = BleUtils.findCharacteristic(service, SelleLorUuid.VA_SCALE_CHARACTERISTIC_FFF3.getUuid());
            BluetoothGattCharacteristic write2 = BleUtils.findCharacteristic(service, SelleLorUuid.VA_SCALE_CHARACTERISTIC_FFF4.getUuid());

            // The second notify/write pair is only used when the scale offers it
            if (notify2 != null && write2 != null) {
                registerCharacteristic("type_va_notification_fff3", notify2);
                registerCharacteristic("type_va_write_fff4", write2);
                enqueueEnableRequest("type_va_notification_fff3");
            }
        }

        if (batteryService != null) {
            BleLog.getInstance().log("发现服务: " + BleUtils.getShortUuid(batteryService.getUuid()) + " (" + batteryService.getUuid() + ")");
            BluetoothGattCharacteristic characteristic = BleUtils.findCharacteristic(batteryService, SelleLorUuid.READ_BATTERY_CHARACTERISTIC_2A19.getUuid());
            // The battery characteristic only gets a key and no notification request; readBattery
            // reads it on demand through this key.
            registerCharacteristic("type_va_read_battery", characteristic);
        }

        ((SelleLorBaseController) getController()).finishSetup();
    }

    @Override
    public final void onReset() {
        // Marks the listener connected and hands the device and listener to the VaScaleManager
        // instance.
        listener.setConnected(true);
        VaScaleManager.getInstance().addDevice(scaleDevice, listener);
    }

    @Override
    public final void onQueueEmpty() {
        session = new ScaleSession(this);
        ScaleSetup.start(this);
    }

    public final CommandTask writeCommand(int[] command) {
        // Fire-and-forget: no response list or callbacks are attached to this write.
        return CommandTask.createWriteCommand(getCommandHelper(), command, "type_va_write_fff2", this::writeCharacteristic, null, null, 0L, 0L);
    }

    public final CommandTask writeCommandWithNotify(int[] command, ArrayList responses, UserOperationCallback callback, NotifyCallback notifyCallback) {
        // Writes go to FFF2 and replies are expected on FFF1; neither command builder uses the
        // FFF3/FFF4 pair.
        return CommandTask.createWriteNotifyCommand(getCommandHelper(), command, "type_va_write_fff2", "type_va_notification_fff1", responses,
                this::writeCharacteristic, callback, notifyCallback, null, 0L, 0L);
    }

    public final void readBattery(BatteryCallback callback) {
        // The write builders return their task to the caller, but this method adds the read task
        // to the queue itself.
        addTask(CommandFactory.createReadCommand(getCommandHelper(), "type_va_read_battery", this::readCharacteristic, callback, 0L, 0L));
    }

    /** Its manager (SelleLorDeviceManager) is no BaseDeviceManager of this package. */
    @Override
    public final ble.BaseDeviceManager createManager() {
        return null;
    }

    @Override
    public final void createController(ScaleListener listener) {
        // Built with the SelleLorProtocol instance and with the handler's device cast to
        // SelleLorDevice.
        this.controller = new SelleLorController(context, this, SelleLorProtocol.getInstance(), (SelleLorDevice) this.device, listener);
    }
}
