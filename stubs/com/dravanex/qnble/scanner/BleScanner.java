// Stand-in for the outside BLE scanner library (com.dravanex.qnble): scans on Android's own
// Bluetooth LE scanner and reports through the app's local broadcasts.
package com.dravanex.qnble.scanner;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Named Bluetooth LE scans. Each scan has an id chosen by its caller; its events go out as local
 * broadcasts ({@link LocalBroadcastManager}):
 * <ul>
 * <li>{@link #ACTION_START_SCAN} / {@link #ACTION_STOP_SCAN} with {@link #EXTRA_SCAN_ID} when the
 * scan starts and stops;</li>
 * <li>{@link #ACTION_DEVICE_APPEAR} with {@link #EXTRA_DEVICE_APPEAR} (a {@link ScanResult}) for
 * each advertisement seen;</li>
 * <li>{@link #ACTION_SCAN_FAIL} with {@link #EXTRA_SCAN_FAIL_TYPE}: {@link #FAIL_NO_PERMISSION} when
 * Android refuses the scan for a missing permission, {@link #FAIL_BLUETOOTH_UNAVAILABLE} when there
 * is no Bluetooth adapter or it is off, otherwise Android's ScanCallback error code.</li>
 * </ul>
 */
public final class BleScanner {

    public static final String ACTION_START_SCAN = "action_start_scan";
    public static final String ACTION_STOP_SCAN = "action_stop_scan";
    public static final String ACTION_DEVICE_APPEAR = "action_device_appear";
    public static final String ACTION_SCAN_FAIL = "action_scan_fail";
    public static final String EXTRA_SCAN_ID = "extra_scan_id";
    public static final String EXTRA_DEVICE_APPEAR = "extra_device_appear";
    public static final String EXTRA_SCAN_FAIL_TYPE = "extra_scan_fail_type";

    /** The scan was refused for a missing permission (location, or nearby devices on Android 12+). */
    public static final int FAIL_NO_PERMISSION = 6;
    /** No Bluetooth adapter, or Bluetooth is off. */
    public static final int FAIL_BLUETOOTH_UNAVAILABLE = 0;

    private static final Map<String, ScanCallback> SCANS = new HashMap<>();

    private BleScanner() {
    }

    /**
     * Starts the scan with this id (a running scan of the same id is restarted).
     *
     * @param lowLatency true scans in Android's low-latency mode, false in its balanced mode
     */
    public static synchronized void startScan(Context context, String scanId, boolean lowLatency) {
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        stopScan(app, scanId);
        BluetoothLeScanner scanner = scannerOf(app);
        if (scanner == null) {
            sendFail(app, FAIL_BLUETOOTH_UNAVAILABLE);
            return;
        }
        ScanCallback callback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, android.bluetooth.le.ScanResult result) {
                String name;
                try {
                    name = result.getDevice().getName();
                } catch (SecurityException e) {
                    name = null;
                }
                if (name == null && result.getScanRecord() != null) {
                    name = result.getScanRecord().getDeviceName();
                }
                byte[] bytes = result.getScanRecord() != null ? result.getScanRecord().getBytes() : null;
                ScanResult seen = new ScanResult(name, result.getDevice().getAddress(), result.getRssi(), bytes);
                LocalBroadcastManager.getInstance(app).sendBroadcast(
                        new Intent(ACTION_DEVICE_APPEAR).putExtra(EXTRA_DEVICE_APPEAR, seen));
            }

            @Override
            public void onScanFailed(int errorCode) {
                synchronized (BleScanner.class) {
                    SCANS.remove(scanId);
                }
                sendFail(app, errorCode);
            }
        };
        ScanSettings settings = new ScanSettings.Builder()
                .setScanMode(lowLatency ? ScanSettings.SCAN_MODE_LOW_LATENCY : ScanSettings.SCAN_MODE_BALANCED)
                .build();
        try {
            scanner.startScan(null, settings, callback);
        } catch (SecurityException e) {
            sendFail(app, FAIL_NO_PERMISSION);
            return;
        }
        SCANS.put(scanId, callback);
        LocalBroadcastManager.getInstance(app).sendBroadcast(
                new Intent(ACTION_START_SCAN).putExtra(EXTRA_SCAN_ID, scanId));
    }

    /** Stops the scan with this id; nothing happens when it is not running. */
    public static synchronized void stopScan(Context context, String scanId) {
        ScanCallback callback = SCANS.remove(scanId);
        if (callback == null) {
            return;
        }
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        BluetoothLeScanner scanner = scannerOf(app);
        if (scanner != null) {
            try {
                scanner.stopScan(callback);
            } catch (SecurityException | IllegalStateException ignored) {
                // The scan ends with the adapter or the permission anyway.
            }
        }
        LocalBroadcastManager.getInstance(app).sendBroadcast(
                new Intent(ACTION_STOP_SCAN).putExtra(EXTRA_SCAN_ID, scanId));
    }

    /** Stops every running scan. */
    public static synchronized void stopAll(Context context) {
        for (String scanId : new java.util.ArrayList<>(SCANS.keySet())) {
            stopScan(context, scanId);
        }
    }

    /** Whether the scan with this id is running. */
    public static synchronized boolean isScanning(String scanId) {
        return SCANS.containsKey(scanId);
    }

    private static BluetoothLeScanner scannerOf(Context context) {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = manager != null ? manager.getAdapter() : null;
        if (adapter == null || !adapter.isEnabled()) {
            return null;
        }
        return adapter.getBluetoothLeScanner();
    }

    private static void sendFail(Context context, int type) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(
                new Intent(ACTION_SCAN_FAIL).putExtra(EXTRA_SCAN_FAIL_TYPE, type));
    }
}
