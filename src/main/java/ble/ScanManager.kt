package ble

import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.dravanex.qnble.scanner.BleScanner
import com.dravanex.qnble.scanner.ScanResult
import com.tormenix.app.system.model.ble.ScanDevice

/**
 * One screen's Bluetooth LE scan (the scanner library's BleScanner under this screen's scan id):
 * the advertisements seen while it runs are kept by MAC ([scanDevices]) and go out as the
 * scanner's local broadcasts for the scale layer. With auto-scan on (the default) a running scan
 * that is not paused starts again by itself when Bluetooth is switched back on.
 */
class ScanManager(context: Context) {

    private val appContext: Context by lazy { context.applicationContext ?: context }
    /** The screen that made this scan, told of each new scale when it is a [ScanView]. */
    private val host = context as? ScanView
    private var scanId = "scan_manager"
    private var autoScan = true
    private var running = false
    private var paused = false
    private var registered = false
    private val devices = LinkedHashMap<String, ScanResult>()

    /** The devices seen since the last [clearScanDevices], in the order they first appeared. */
    val scanDevices: List<ScanResult>
        get() = synchronized(devices) { devices.values.toList() }

    val isScanning: Boolean
        get() = running

    private val appearReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val seen = intent.getParcelableExtra<ScanResult>(BleScanner.EXTRA_DEVICE_APPEAR) ?: return
            val mac = seen.mac ?: return
            val isNew = synchronized(devices) { devices.put(mac, seen) == null }
            if (isNew) host?.onScanDevice(ScanDevice().apply {
                this.mac = mac
                scanResult = seen
                rssi = seen.rssi
                scaleName = seen.name ?: ""
            })
        }
    }

    private val bluetoothReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)
            if (state == BluetoothAdapter.STATE_ON && running && autoScan && !paused) {
                BleScanner.startScan(appContext, scanId, true)
            }
        }
    }

    fun setScanId(id: String) {
        scanId = id
    }

    fun setAutoScan(auto: Boolean) {
        autoScan = auto
    }

    fun startScan() {
        register()
        running = true
        paused = false
        BleScanner.startScan(appContext, scanId, true)
    }

    fun stopScan() {
        running = false
        BleScanner.stopScan(appContext, scanId)
        unregister()
    }

    fun clearScanDevices() {
        synchronized(devices) { devices.clear() }
    }

    /** Starts hearing the scanner's reports (before the first [startScan]). */
    fun initScan() = register()

    /** Starts the scan again after [pauseScan] (nothing when no scan was started). */
    fun resumeScan() {
        paused = false
        if (running) BleScanner.startScan(appContext, scanId, true)
    }

    /** Stops the scanner while the screen is hidden; [resumeScan] goes on with it. */
    fun pauseScan() {
        paused = true
        if (running) BleScanner.stopScan(appContext, scanId)
    }

    /** Same as [startScan]. */
    fun start() = startScan()

    /** Same as [stopScan]. */
    fun stop() = stopScan()

    private fun register() {
        if (registered) return
        registered = true
        LocalBroadcastManager.getInstance(appContext)
            .registerReceiver(appearReceiver, IntentFilter(BleScanner.ACTION_DEVICE_APPEAR))
        val filter = IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED)
        if (Build.VERSION.SDK_INT >= 33) {
            appContext.registerReceiver(bluetoothReceiver, filter, Context.RECEIVER_EXPORTED)
        } else {
            appContext.registerReceiver(bluetoothReceiver, filter)
        }
    }

    private fun unregister() {
        if (!registered) return
        registered = false
        LocalBroadcastManager.getInstance(appContext).unregisterReceiver(appearReceiver)
        try {
            appContext.unregisterReceiver(bluetoothReceiver)
        } catch (e: IllegalArgumentException) {
            // not registered
        }
    }
}
