package scale;

import android.bluetooth.BluetoothGattCharacteristic;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.dravanex.qnble.scanner.BleScanner;
import com.dravanex.qnble.scanner.ScanResult;

import com.dravanex.scale.model.BleUser;
import com.dravanex.scale.model.ScaleMeasuredBean;
import com.dravanex.scale.model.TalriMex;

import ble.BaseBleService;
import ble.BleManager;
import broadcast.LocalBroadcaster;
import handler.BitFrameScaleHandler;
import handler.IsenseAdvHandler;
import handler.SteadyWeightHandler;
import logging.AppLog;
import measure.BaseMeasureHandler;
import measure.MeasureCallback;

/**
 * The connection to one Bluetooth scale (started by ScaleConnector): the scale's notified bytes go
 * to the measure handler of its service layout (BitFrameScaleHandler for scales with the basic
 * service, SteadyWeightHandler for the others), and what the handler reports goes out as the
 * scale layer's local broadcasts that app.measure.receiver.MeasureReceiver and
 * ble.BleMeasurePresenter hear: the live weight, the steady weight, the finished measurement and
 * the measure state (on the connection-state action).
 */
public class ScaleConnectionManager extends BaseBleService implements ScaleBleManager.Callbacks, MeasureCallback {

    public static final String ACTION_REAL_TIME_WEIGHT = "com.dravanex.scale.constant.BROADCAST_GET_REAL_TIME_WEIGHT";
    public static final String EXTRA_WEIGHT = "com.dravanex.scale.constant.EXTRA_WEIGHT";
    public static final String ACTION_STABLE_WEIGHT = "com.dravanex.scale.constant.BROADCAST_GET_STABLE_WEIGHT";
    public static final String EXTRA_STABLE_WEIGHT = "com.dravanex.scale.constant.STABLE_WEIGHT";
    public static final String EXTRA_LB_PRECISION = "com.dravanex.scale.constant.EXTRA_LB_PRECISION";
    public static final String ACTION_MEASURED_DATA = "com.dravanex.scale.constant.BROADCAST_GET_REAL_TIME_DATA";
    public static final String EXTRA_MEASURED_DATA = "com.dravanex.scale.constant.EXTRA_MEASURED_DATA";
    public static final String EXTRA_SCALE = "com.dravanex.scale.constant.EXTRA_SCALE";

    private static final String TAG = "ScaleConnectionManager";
    private static ScaleConnectionManager instance;

    private ScaleBleManager bleManager;
    private TalriMex scale;
    private BleUser user;
    private boolean basicService;
    private BaseMeasureHandler handler;
    /** Reads the scale's advertisements (scales that send their weight in the advert). */
    private BaseMeasureHandler advertHandler;
    private boolean hearsAdverts;

    /** The scanner's adverts of the connected scale go to its advert handler. */
    private final BroadcastReceiver advertReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ScanResult result = intent.getParcelableExtra(BleScanner.EXTRA_DEVICE_APPEAR);
            if (result == null || scale == null || !scale.getMac().equalsIgnoreCase(result.getMac())) {
                return;
            }
            if (advertHandler == null) {
                advertHandler = new IsenseAdvHandler(ScaleConnectionManager.this.context, scale, user, ScaleConnectionManager.this);
            }
            advertHandler.onScanResult(result);
        }
    };

    protected ScaleConnectionManager(Context context) {
        super(context);
    }

    /** The shared instance (made with the first caller's context; stop() drops it). */
    public static synchronized ScaleConnectionManager getInstance(Context context) {
        if (instance == null) {
            instance = new ScaleConnectionManager(context);
        }
        return instance;
    }

    @Override
    protected BleManager createBleManager() {
        if (bleManager == null) {
            bleManager = new ScaleBleManager(context);
        }
        return bleManager;
    }

    /** Connects to scale for user; a missing scale or user only drops the current link. */
    public void start(Context context, TalriMex scale, BleUser user) {
        if (scale == null || user == null) {
            if (bleManager != null) {
                bleManager.disconnect();
            }
            return;
        }
        this.scale = scale;
        this.user = user;
        basicService = false;
        releaseHandler();
        advertHandler = null;
        if (!hearsAdverts) {
            hearsAdverts = true;
            LocalBroadcaster.getInstance(context).registerReceiver(advertReceiver, new IntentFilter(BleScanner.ACTION_DEVICE_APPEAR));
        }
        startConnect(scale.getMac());
    }

    /** The user measured on scale changes (the next measurement is the new user's). */
    public void syncUser(TalriMex scale, BleUser user, boolean isConfirm) {
        AppLog.d(TAG, "sync user " + user + " confirmed " + isConfirm);
        this.user = user;
        releaseHandler();
    }

    /** The MAC of the connected scale, or null while none is connected and set up. */
    public String connectedMac() {
        return isBleConnected() ? deviceAddress : null;
    }

    /** Sends bytes to the connected scale (a firmware update's packets); false while none is connected. */
    public boolean writeToScale(byte[] bytes) {
        if (!isBleConnected()) {
            return false;
        }
        bleManager.writeData(bytes);
        return true;
    }

    /** Ends the link and the service (the next getInstance makes a new one). */
    public void stop() {
        destroy();
        synchronized (ScaleConnectionManager.class) {
            instance = null;
        }
    }

    @Override
    public void destroy() {
        releaseHandler();
        if (hearsAdverts) {
            hearsAdverts = false;
            LocalBroadcaster.getInstance(context).unregisterReceiver(advertReceiver);
        }
        advertHandler = null;
        super.destroy();
        bleManager = null;
    }

    private void releaseHandler() {
        if (handler != null) {
            handler.release();
            handler = null;
        }
    }

    private BaseMeasureHandler handler() {
        if (handler == null && scale != null) {
            handler = basicService
                    ? new BitFrameScaleHandler(context, scale, user, this)
                    : new SteadyWeightHandler(context, scale, user, this);
        }
        return handler;
    }

    @Override
    public void onReadyForCommands() {
    }

    @Override
    public void onBasicServiceFound() {
        basicService = true;
        handler = null;
    }

    @Override
    public void onStatusUpdate() {
    }

    @Override
    public void onCharacteristicReceived(BluetoothGattCharacteristic characteristic) {
        if (holder.OtaDeviceHolder.onScaleData(characteristic.getValue())) {
            return;
        }
        BaseMeasureHandler measureHandler = handler();
        if (measureHandler == null) {
            return;
        }
        AppLog.d(TAG, "scale data " + AppLog.bytesToHexString(characteristic.getValue()));
        measureHandler.onDataReceived(characteristic.getService() == null ? null : characteristic.getService().getUuid(),
                characteristic.getValue());
    }

    @Override
    public void onRealTimeWeight(double weight, double leftWeight) {
        send(new Intent(ACTION_REAL_TIME_WEIGHT)
                .putExtra(EXTRA_CONNECTION_STATE, STATE_CONNECTED)
                .putExtra(EXTRA_WEIGHT, weight));
    }

    @Override
    public void onSteadyWeight(double weight, int lbPrecision) {
        send(new Intent(ACTION_STABLE_WEIGHT)
                .putExtra(EXTRA_STABLE_WEIGHT, weight)
                .putExtra(EXTRA_LB_PRECISION, lbPrecision));
    }

    @Override
    public void onMeasureComplete(ScaleMeasuredBean bean, TalriMex scale) {
        send(new Intent(ACTION_MEASURED_DATA)
                .putExtra(EXTRA_MEASURED_DATA, bean)
                .putExtra(EXTRA_SCALE, scale));
    }

    /** States other than weighing (6) go out on the connection-state action (7: measuring body fat). */
    @Override
    public void onStateChanged(int state) {
        if (state == 6) {
            return;
        }
        send(new Intent(ACTION_CONNECTION_STATE).putExtra(EXTRA_CONNECTION_STATE, state));
    }

    private void send(Intent intent) {
        intent.putExtra(EXTRA_DEVICE_ADDRESS, deviceAddress);
        LocalBroadcaster.getInstance(context).sendBroadcast(intent);
    }
}
