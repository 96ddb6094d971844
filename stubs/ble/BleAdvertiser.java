// Stand-in for the scale maker's SDK class ble.BleAdvertiser (not available): advertises data from the phone over
// Bluetooth LE (android.bluetooth.le.BluetoothLeAdvertiser), e.g. for a broadcast scale, telling its listener
// whether the advertisement started.
package ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.AdvertiseCallback;
import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.AdvertiseSettings;
import android.bluetooth.le.BluetoothLeAdvertiser;
import android.content.Context;

import callback.AdvertiseListener;

public final class BleAdvertiser {

    private static BleAdvertiser instance;

    private AdvertiseListener listener;

    private final AdvertiseCallback advertiseCallback = new AdvertiseCallback() {
        @Override
        public void onStartSuccess(AdvertiseSettings settingsInEffect) {
            if (listener != null) {
                listener.onStartSuccess();
            }
        }

        @Override
        public void onStartFailure(int errorCode) {
            if (listener != null) {
                listener.onStartFailure();
            }
        }
    };

    /** The one advertiser, now reporting to listener. */
    public static synchronized BleAdvertiser getInstance(AdvertiseListener listener) {
        if (instance == null) {
            instance = new BleAdvertiser();
        }
        instance.listener = listener;
        return instance;
    }

    /** Advertises data for the device at mac (the scale's serviceId names its service); stops any earlier one. */
    public void startAdvertise(Context context, String mac, String serviceId, AdvertiseData data) {
        BluetoothLeAdvertiser advertiser = advertiser(context);
        if (advertiser == null) {
            advertiseCallback.onStartFailure(AdvertiseCallback.ADVERTISE_FAILED_FEATURE_UNSUPPORTED);
            return;
        }
        advertiser.stopAdvertising(advertiseCallback);
        AdvertiseSettings settings = new AdvertiseSettings.Builder()
                .setAdvertiseMode(AdvertiseSettings.ADVERTISE_MODE_LOW_LATENCY)
                .setConnectable(false)
                .build();
        advertiser.startAdvertising(settings, data, advertiseCallback);
    }

    public void stopAdvertise(Context context) {
        BluetoothLeAdvertiser advertiser = advertiser(context);
        if (advertiser != null) {
            advertiser.stopAdvertising(advertiseCallback);
        }
    }

    private static BluetoothLeAdvertiser advertiser(Context context) {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = manager == null ? null : manager.getAdapter();
        return adapter == null || !adapter.isEnabled() ? null : adapter.getBluetoothLeAdvertiser();
    }
}
