package ble

import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.measure.receiver.MeasureReceiver
import app.measure.receiver.getRoleServerId
import com.tormenix.app.base.BasePresenter
import com.tormenix.app.measure.model.MeasuredDataModel
import com.tormenix.app.system.model.ble.ScanDevice
import users.CurrentUserManager

/**
 * Weighing over Bluetooth for an [EvreVikView]: connects the scales the screen's scan found
 * (through [MeasureReceiver]) and hands the scale layer's weights to the screen, the live weight
 * with [EvreVikView.showWeight] and each steady weight also as a measurement of the current user
 * ([EvreVikView.onMeasured]). Not silent, the measurements are also stored as the user's
 * measurements ([MeasureReceiver.saveMeasuredData]). Weights count only between
 * [checkBluetoothAndStart] and [releaseBle].
 */
class BleMeasurePresenter(private val context: Context, view: EvreVikView) :
    BasePresenter<EvreVikView>(view) {

    private val receiver = MeasureReceiver(context, view).apply { setDataSyncEnabled(true) }
    private var silent = false
    private var started = false
    private var registered = false
    /** The rounding of the scale that sent the last steady weight (0 until one came). */
    private var accuracyFlag = 0

    private val scaleReceiver = object : BroadcastReceiver() {
        override fun onReceive(ctx: Context?, intent: Intent?) {
            if (intent == null || !started) return
            when (intent.action) {
                BaseBleService.ACTION_CONNECTION_STATE ->
                    when (intent.getIntExtra(BaseBleService.EXTRA_CONNECTION_STATE, BaseBleService.STATE_DISCONNECTED)) {
                        BaseBleService.STATE_CONNECTED -> view.showBleIcon()
                        BaseBleService.STATE_DISCONNECTED -> view.onScanStop()
                    }
                BaseBleService.ACTION_CONNECT_OUTTIME, ACTION_ERROR -> view.onSyncError()
                ACTION_REAL_TIME_WEIGHT -> view.showWeight(number(intent, EXTRA_WEIGHT), false, accuracyFlag, true)
                ACTION_STABLE_WEIGHT -> {
                    accuracyFlag = intent.getIntExtra(EXTRA_LB_PRECISION, accuracyFlag)
                    onStableWeight(number(intent, EXTRA_STABLE_WEIGHT), intent.getStringExtra(BaseBleService.EXTRA_DEVICE_ADDRESS))
                }
            }
        }
    }

    private val bluetoothReceiver = object : BroadcastReceiver() {
        override fun onReceive(ctx: Context?, intent: Intent?) {
            view.onBluetoothStateChanged(intent?.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR) ?: return)
        }
    }

    /** With true the measurements only go to the screen, they are not stored as the user's. */
    fun setSilent(silent: Boolean) {
        this.silent = silent
    }

    /** Starts hearing the scale layer and the phone's Bluetooth switch; a second call does nothing. */
    fun registerReceivers() {
        if (registered) return
        receiver.registerReceivers()
        val filter = IntentFilter().apply {
            addAction(BaseBleService.ACTION_CONNECTION_STATE)
            addAction(BaseBleService.ACTION_CONNECT_OUTTIME)
            addAction(ACTION_ERROR)
            addAction(ACTION_REAL_TIME_WEIGHT)
            addAction(ACTION_STABLE_WEIGHT)
        }
        LocalBroadcastManager.getInstance(context).registerReceiver(scaleReceiver, filter)
        val bluetooth = IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED)
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(bluetoothReceiver, bluetooth, Context.RECEIVER_EXPORTED)
        } else {
            context.registerReceiver(bluetoothReceiver, bluetooth)
        }
        registered = true
    }

    /** Stops hearing the scale layer and the Bluetooth switch. */
    fun unregister() {
        if (!registered) return
        receiver.unregister()
        LocalBroadcastManager.getInstance(context).unregisterReceiver(scaleReceiver)
        context.unregisterReceiver(bluetoothReceiver)
        registered = false
    }

    /**
     * With Bluetooth on, weights count from now on ([EvreVikView.onSyncStart]); with Bluetooth off
     * the screen is asked to have it switched on ([EvreVikView.onScanRequest]).
     */
    fun checkBluetoothAndStart() {
        val adapter = BluetoothAdapter.getDefaultAdapter()
        if (adapter == null || !adapter.isEnabled) {
            view.onScanRequest()
            return
        }
        if (!started) {
            started = true
            view.onSyncStart()
        }
    }

    /** Whether weights count (between [checkBluetoothAndStart] and [releaseBle]). */
    fun isSyncStarted(): Boolean = started

    /** Weights no longer count until [checkBluetoothAndStart] ([EvreVikView.onSyncEnd]). */
    fun releaseBle() {
        if (!started) return
        started = false
        view.onSyncEnd()
    }

    /**
     * Connects the scanned scale while weights count; true when the connection was started
     * (the scan can then stop).
     */
    fun connectScannedDevice(device: ScanDevice): Boolean =
        started && receiver.connectScannedDevice(device)

    private fun onStableWeight(weight: Float, mac: String?) {
        view.showWeight(weight, true, accuracyFlag, true)
        val now = System.currentTimeMillis()
        val model = MeasuredDataModel()
        model.weight = weight
        model.timeStamp = now // its date is the date of timeStamp
        model.mac = mac ?: ""
        model.accuracyFlag = accuracyFlag
        model.userId = CurrentUserManager.currentUser?.getRoleServerId() ?: 0L
        view.onMeasured(model)
        if (!silent) {
            receiver.saveMeasuredData(model)
        }
    }

    private fun number(intent: Intent, key: String): Float =
        (intent.extras?.get(key) as? Number)?.toFloat() ?: 0f

    companion object {
        // The scale layer's broadcasts (sellelor.SelleLorOperator), as app.measure.receiver.MeasureReceiver hears them.
        private const val ACTION_ERROR = "com.dravanex.ble.BROADCAST_ERROR"
        private const val ACTION_REAL_TIME_WEIGHT = "com.dravanex.scale.constant.BROADCAST_GET_REAL_TIME_WEIGHT"
        private const val EXTRA_WEIGHT = "com.dravanex.scale.constant.EXTRA_WEIGHT"
        private const val ACTION_STABLE_WEIGHT = "com.dravanex.scale.constant.BROADCAST_GET_STABLE_WEIGHT"
        private const val EXTRA_STABLE_WEIGHT = "com.dravanex.scale.constant.STABLE_WEIGHT"
        private const val EXTRA_LB_PRECISION = "com.dravanex.scale.constant.EXTRA_LB_PRECISION"
    }
}
