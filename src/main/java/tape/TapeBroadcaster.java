/*
 * Turns tape measurement results and measurement state changes into intents and sends them through
 * the app-local broadcaster. State-change intents also carry the device address held by the
 * instance.
 */
package tape;

import broadcast.LocalBroadcaster;

import android.content.Context;
import android.content.Intent;

import com.dravanex.tape.model.TapeMeasureResult;

import logging.AppLog;

public class TapeBroadcaster {
    private static final String TAG = "fitindexOfitindex00o0";

    /**
     * Replaced by setDeviceAddress; every later state broadcast carries the new value.
     */
    protected String deviceAddress;
    protected Context context;

    public TapeBroadcaster(String deviceAddress, Context context) {
        this.deviceAddress = deviceAddress;
        this.context = context;
    }

    /**
     * 广播测量数据
     */
    public void broadcastTapeResult(TapeMeasureResult result) {
        // Calls toString on the result, so a null result throws before anything is sent.
        String message = "onGetMeasureTapeResult:" + result.toString();
        AppLog.info(TAG, message);
        Intent broadcast;
        broadcast = new Intent("com.dravanex.tape.ACTION_GET_TAPE_MEASURE_DATA");
        broadcast.putExtra("com.dravanex.tape.EXTRA_TAPE_MEASURE_DATA", result);
        LocalBroadcaster.getInstance(context).sendBroadcast(broadcast);

    }

    /**
     * 广播测量状态改变
     */
    public void broadcastStateChange(int newState) {
        final String message = "onMeasureStateChange--newState:" + newState;
        AppLog.info(TAG, message);

        // Uses the BLE connection-state action and extras, so receivers of connection-state
        // broadcasts also get measurement state changes.
        final Intent broadcast = new Intent("com.dravanex.ble.BROADCAST_CONNECTION_STATE");
        broadcast.putExtra("com.dravanex.ble.EXTRA_CONNECTION_STATE", newState);
        broadcast.putExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS", deviceAddress);
        LocalBroadcaster.getInstance(context).sendBroadcast(broadcast);

    }

    public void setDeviceAddress(String mAddress) {
        this.deviceAddress = mAddress;
    }
}
