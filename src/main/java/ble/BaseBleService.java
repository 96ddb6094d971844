package ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;

import broadcast.LocalBroadcaster;
import logging.AppLog;

/**
 * Keeps one device connection: a subclass supplies its {@link BleManager}; this class starts and
 * ends the link and tells the app about it with local broadcasts:
 * <ul>
 * <li>{@link #ACTION_CONNECTION_STATE} with {@link #EXTRA_CONNECTION_STATE} ({@link #STATE_DISCONNECTED},
 * {@link #STATE_CONNECTED} once the device is ready, {@link #STATE_CONNECTING}) and
 * {@link #EXTRA_DEVICE_ADDRESS};</li>
 * <li>{@link #ACTION_CONNECT_OUTTIME} with {@link #EXTRA_DEVICE_ADDRESS} when an attempt fails before
 * the link came up (Android gives up on a direct connection after its own timeout).</li>
 * </ul>
 */
public abstract class BaseBleService implements BleListener {

    public static final String ACTION_CONNECTION_STATE = "com.dravanex.ble.BROADCAST_CONNECTION_STATE";
    public static final String ACTION_CONNECT_OUTTIME = "com.dravanex.ble.BROADCAST_CONNECT_OUTTIME";
    public static final String EXTRA_CONNECTION_STATE = "com.dravanex.ble.EXTRA_CONNECTION_STATE";
    public static final String EXTRA_DEVICE_ADDRESS = "com.dravanex.ble.EXTRA_DEVICE_ADDRESS";
    public static final int STATE_DISCONNECTED = 0;
    public static final int STATE_CONNECTED = 1;
    public static final int STATE_CONNECTING = 2;

    private static final String TAG = "BaseBleService";

    protected final Context context;
    /** The address of the device being (or last) connected. */
    protected String deviceAddress;
    /** True from startConnect until the link ends or the service is destroyed. */
    protected boolean isConnecting;
    private BleManager manager;
    private boolean ready;

    public BaseBleService(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** The manager of this device type (created once by the subclass). */
    protected abstract BleManager createBleManager();

    /** Prepares a connection: gets the manager and listens to it. Runs at each startConnect. */
    @SuppressWarnings("unchecked")
    public void init() {
        manager = createBleManager();
        manager.setListener(this);
    }

    /**
     * Connects to the device at address. Nothing happens when Bluetooth is off or missing or the
     * address is not a valid Bluetooth address.
     */
    protected void startConnect(String address) {
        BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = bluetoothManager == null ? null : bluetoothManager.getAdapter();
        if (adapter == null || !adapter.isEnabled() || !BluetoothAdapter.checkBluetoothAddress(address)) {
            AppLog.w(TAG, "cannot connect to " + address + ": Bluetooth off or bad address");
            return;
        }
        deviceAddress = address;
        init();
        isConnecting = true;
        ready = false;
        try {
            manager.connect(adapter.getRemoteDevice(address));
        } catch (SecurityException e) {
            // BLUETOOTH_CONNECT not granted (Android 12+).
            AppLog.e(TAG, "no permission to connect", e);
            isConnecting = false;
        }
    }

    /** True while the device is connected and set up. */
    public boolean isBleConnected() {
        return ready && manager != null && manager.isConnected();
    }

    /** Ends the link at once and forgets the manager. */
    public void destroy() {
        if (manager != null) {
            manager.close();
            manager.setListener(null);
            manager = null;
        }
        isConnecting = false;
        ready = false;
    }

    private void sendState(int state, String address) {
        Intent intent = new Intent(ACTION_CONNECTION_STATE);
        intent.putExtra(EXTRA_CONNECTION_STATE, state);
        intent.putExtra(EXTRA_DEVICE_ADDRESS, address);
        LocalBroadcaster.getInstance(context).sendBroadcast(intent);
    }

    @Override
    public void onDeviceConnecting(String address) {
        sendState(STATE_CONNECTING, address);
    }

    @Override
    public void onDeviceConnected(String address) {
        AppLog.d(TAG, "connected " + address);
    }

    @Override
    public void onDeviceReady(String address) {
        ready = true;
        sendState(STATE_CONNECTED, address);
    }

    @Override
    public void onDeviceNotSupported(String address) {
        AppLog.w(TAG, "device lacks the expected service: " + address);
    }

    @Override
    public void onDeviceDisconnected(String address, boolean wasConnected) {
        isConnecting = false;
        ready = false;
        if (!wasConnected) {
            Intent intent = new Intent(ACTION_CONNECT_OUTTIME);
            intent.putExtra(EXTRA_DEVICE_ADDRESS, address);
            LocalBroadcaster.getInstance(context).sendBroadcast(intent);
        }
        sendState(STATE_DISCONNECTED, address);
    }
}
