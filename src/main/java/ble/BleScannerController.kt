package ble

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.dravanex.qnble.scanner.BleScanner
import com.dravanex.qnble.scanner.ScanResult
import com.tbruyelle.rxpermissions2.RxPermissions
import com.tormenix.app.system.model.ble.ScanDevice
import permission.PermissionHelper

/**
 * The scan of a measuring screen ([EvreVikView]) over [ScanManager]: each scale seen is reported
 * once ([EvreVikView.onScanDevice]) until [clearHistory]; Bluetooth off is reported with
 * [EvreVikView.onScanRequest], a missing permission with [EvreVikView.showEmptyState]. The
 * periodic scan runs in rounds of [ROUND_MS]; the end of each round is reported with
 * [EvreVikView.onScanStop].
 */
class BleScannerController(private val view: EvreVikView) {

    // Made on first use: the screen hands itself over before it is attached to its context.
    private val context: Context get() = view.context
    private val scanManager by lazy { ScanManager(context) }
    private val reported = HashSet<String>()
    private val handler = Handler(Looper.getMainLooper())
    private var displayEnabled = true
    private var periodic = false
    private var registered = false

    private val appearReceiver = object : BroadcastReceiver() {
        override fun onReceive(ctx: Context, intent: Intent) {
            val seen = intent.getParcelableExtra<ScanResult>(BleScanner.EXTRA_DEVICE_APPEAR) ?: return
            val mac = seen.mac ?: return
            if (!reported.add(mac)) return
            view.onScanDevice(ScanDevice().apply {
                this.mac = mac
                scanResult = seen
                rssi = seen.rssi
                scaleName = seen.name ?: ""
            })
        }
    }

    private val roundEnd = Runnable {
        scanManager.stopScan()
        if (periodic) {
            view.onScanStop()
        }
    }

    /** With false the screen's Bluetooth icon is not shown while scanning (only once connected). */
    fun setDisplayEnabled(enabled: Boolean) {
        displayEnabled = enabled
    }

    /** The scan id the scans run under (the screen's name). */
    fun setOwnerTag(tag: String) {
        scanManager.setScanId(tag)
    }

    /** Starts scanning when Bluetooth is on and the permissions are there. */
    fun start() {
        checkAndRequestPermissions()
    }

    /** Scans in rounds of [ROUND_MS] until [stopScan], [pause] or [release]. */
    fun startPeriodicScan() {
        periodic = true
        checkAndRequestPermissions()
    }

    /**
     * Starts a scan when Bluetooth is on and the scan permissions are granted; asks for missing
     * permissions first (the scan starts once they are granted) and tells the screen when
     * Bluetooth is off or a permission is refused.
     */
    fun checkAndRequestPermissions() {
        val adapter = BluetoothAdapter.getDefaultAdapter()
        if (adapter == null) {
            view.showEmptyState()
            return
        }
        if (!adapter.isEnabled) {
            view.onScanRequest()
            return
        }
        val missing = scanPermissions().filterNot { PermissionHelper.isGranted(context, it) }
        if (missing.isEmpty()) {
            startRound()
            return
        }
        val activity = context as? Activity ?: return
        RxPermissions(activity).request(*missing.toTypedArray()).subscribe { granted ->
            if (granted) startRound() else view.showEmptyState()
        }
    }

    /** Forgets the scales reported, so they are reported again when seen. */
    fun clearHistory() {
        reported.clear()
        scanManager.clearScanDevices()
    }

    /** Stops scanning (also the periodic rounds). */
    fun stopScan() {
        periodic = false
        handler.removeCallbacks(roundEnd)
        scanManager.stopScan()
    }

    /** Stops scanning while the screen is hidden; [startPeriodicScan] starts it again. */
    fun pause() {
        stopScan()
    }

    /** Stops scanning and lets go of the broadcasts; the screen is told the scan is over. */
    fun release() {
        stopScan()
        if (registered) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(appearReceiver)
            registered = false
        }
        view.onScanFinished()
    }

    private fun startRound() {
        if (!registered) {
            LocalBroadcastManager.getInstance(context)
                .registerReceiver(appearReceiver, IntentFilter(BleScanner.ACTION_DEVICE_APPEAR))
            registered = true
        }
        scanManager.startScan()
        if (displayEnabled) {
            view.showBleIcon()
        }
        handler.removeCallbacks(roundEnd)
        if (periodic) {
            handler.postDelayed(roundEnd, ROUND_MS)
        }
    }

    private fun scanPermissions(): List<String> =
        if (Build.VERSION.SDK_INT >= 31) {
            listOf(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        } else {
            listOf(Manifest.permission.ACCESS_FINE_LOCATION)
        }

    companion object {
        /** Length of one round of the periodic scan. */
        const val ROUND_MS = 10_000L
    }
}
