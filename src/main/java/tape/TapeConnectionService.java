/*
 * Runs the tape connection as a lazily created singleton. connect stores the user, takes the
 * device address from it, prepares a TapeBroadcaster for that address and starts the base BLE
 * connection through a TapeBleManager. Incoming characteristic data goes to a TapeDecoderImpl,
 * whose callbacks either broadcast a measurement result or disconnect on a measurement error.
 * destroy tears everything down, broadcasts state 0 and clears the singleton, so a later
 * getInstance builds a new service.
 */
package tape;

import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;

import com.dravanex.tape.model.TapeMeasureResult;
import com.dravanex.tape.model.TapeUser;

import ble.BaseBleService;
import ble.BleManager;

import logging.AppLog;

public class TapeConnectionService extends BaseBleService implements TapeBleManager.TapeBleListener, TapeDecoderCallback {

    private static final String TAG = "OooO00o";

    private TapeBleManager bleManager;
    private static TapeConnectionService instance;
    private TapeUser user;
    private TapeDecoderImpl dataHandler;
    private TapeBroadcaster tapeSession;

    public TapeConnectionService(Context context) {
        super(context);
    }

    protected static TapeConnectionService getInstance(Context context) {
        if (instance == null) {
            instance = new TapeConnectionService(context);
        }
        return instance;
    }

    @Override
    public void init() {
        super.init();
        // The decoder receives whatever user is stored when init runs; a later connect replaces
        // user but not the decoder.
        dataHandler = new TapeDecoderImpl(user, this);
    }

    @Override
    protected BleManager createBleManager() {
        if (bleManager == null) {
            bleManager = new TapeBleManager(context);
        }
        return bleManager;
    }

    public void connect(Context context, TapeUser user) {
        // A null user means disconnect rather than connect: with no manager yet, the whole service
        // is destroyed; otherwise only the link is dropped.
        if (user == null) {
            if (bleManager == null) {
                AppLog.d(TAG, "mBleManager为空断开连接");
                destroy();
            } else {
                bleManager.disconnect();
            }
            AppLog.d(TAG, "TapeUser=" + user);
            return;
        }
        this.user = user;
        deviceAddress = user.quatazaOfitindex00o0();
        // The broadcaster is reused across connections and is only pointed at the new address.
        if (tapeSession == null) {
            tapeSession = new TapeBroadcaster(deviceAddress, this.context);
        } else {
            tapeSession.setDeviceAddress(deviceAddress);
        }
        super.startConnect(deviceAddress);
    }

    @Override
    public void destroy() {
        dataHandler = null;
        if (bleManager != null && isConnecting) {
            bleManager.disconnect();
        }

        isConnecting = false;
        if (tapeSession != null) {
            // This broadcast has to come before tapeSession is cleared below, or there would be
            // nothing to send it through.
            tapeSession.broadcastStateChange(0);
        }
        deviceAddress = null;
        tapeSession = null;
        AppLog.d(TAG, "智能卷尺连接服务onDestroy");
        super.destroy();
        instance = null;

    }

    @Override
    public void onMeasureError() {
        if (bleManager != null) {
            bleManager.disconnect();
        }
    }

    @Override
    public void onTapeResult(TapeMeasureResult info) {
        if (tapeSession != null) {
            tapeSession.broadcastTapeResult(info);
        }
    }

    public void stop() {
        destroy();
    }

    @Override
    public boolean isBleConnected() {
        return super.isBleConnected();
    }

    @Override
    public void onCharacteristicData(BluetoothGattCharacteristic characteristic) {
        // Data that arrives before init or after destroy is dropped, because the decoder is null
        // at those times.
        if (dataHandler == null) {
            return;
        }
        String data = "收到智能卷尺数据：" + AppLog.bytesToHexString(characteristic.getValue());
        AppLog.d(TAG, data);
        dataHandler.onDataReceived(characteristic.getUuid(), characteristic.getValue());
    }

}
