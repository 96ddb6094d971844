package com.tormenix.app.presenter.device

import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.Looper
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.dravanex.qnble.scanner.BleScanner
import com.dravanex.qnble.scanner.ScanResult
import com.google.gson.JsonObject
import com.tormenix.app.base.BasePresenter
import com.tormenix.app.measure.model.TorraVelDeviceModel
import com.tormenix.app.system.model.ble.ScanDevice
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import repository.DeviceRepository
import user.DeviceManager

/**
 * Finds scales nearby and binds the one the user picks (the bind-device screen).
 *
 * The scan runs on Android's Bluetooth LE scanner (through [BleScanner], under the id given by
 * [setScanTag]). Every device the Bluetooth layer reports is offered as a candidate: the scale's
 * advertisement check in the tree (SelleLorDevice.fromScanRecord) needs the platform scan result,
 * which the scanner does not pass on. In bind mode, scales already bound here are not offered.
 * When nothing is found within [SCAN_TIMEOUT_MS], the scan stops and "broadcast_scan_over_time"
 * goes out (the screen then offers to search again).
 *
 * Binding stores the scale (user.DeviceManager row) and sends it to the server through
 * [DeviceRepository.saveDevice]; the screen then goes on to the main screen.
 */
class BindDevicePresenter(view: BindDeviceView) : BasePresenter<BindDeviceView>(view) {

    companion object {
        const val SCAN_STATE_STOPPED = 0
        const val SCAN_STATE_SCANNING = 1

        /** How long a scan runs without a find before it is given up (the scan watchdog's time in AlroRioPresenter). */
        const val SCAN_TIMEOUT_MS = 10_000L

        const val ACTION_SCAN_OVER_TIME = "broadcast_scan_over_time"
    }

    private val handler = Handler(Looper.getMainLooper())
    private val repository by lazy { DeviceRepository() }

    private var scanTag = "bind_device_scan"
    private var bindMode = false
    private var connectEnabled = true
    private var receiversRegistered = false
    private var binding = false
    private var bindDisposable: Disposable? = null

    /** Devices seen in this scan, by MAC. */
    private val found = LinkedHashMap<String, ScanDevice>()

    /** true: the screen binds a new scale, so scales already bound are left out. */
    fun setBindMode(bindMode: Boolean) {
        this.bindMode = bindMode
    }

    /** The id of this screen's scan (its start/stop broadcasts carry it). */
    fun setScanTag(tag: String) {
        scanTag = tag
    }

    /** false: taps on a found scale are ignored until it is set again. */
    fun setConnectEnabled(enabled: Boolean) {
        connectEnabled = enabled
    }

    fun startScan() {
        registerReceivers()
        found.clear()
        handler.removeCallbacks(scanTimeout)
        if (!isBluetoothOn()) {
            view.showBluetoothOffDialog()
            return
        }
        BleScanner.startScan(view.context, scanTag, true)
        handler.postDelayed(scanTimeout, SCAN_TIMEOUT_MS)
    }

    /** Searches again from the start (the "search again" choice after a timeout). */
    fun restartScan() {
        stopScan()
        startScan()
    }

    fun stopScan() {
        handler.removeCallbacks(scanTimeout)
        BleScanner.stopScan(view.context, scanTag)
    }

    /** Binds the chosen scale; a second tap while one is being bound is ignored. */
    fun bindDevice(device: ScanDevice) {
        if (!connectEnabled || binding) {
            return
        }
        binding = true
        stopScan()
        view.stopBleWave()
        repository.saveDevice(toModel(device))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<JsonObject> {
                override fun onSubscribe(d: Disposable) {
                    bindDisposable = d
                }

                override fun onNext(t: JsonObject) {
                }

                // The scale is stored here before the server call, so it stays bound on this
                // device (not yet uploaded) when the server cannot be reached.
                override fun onError(e: Throwable) {
                    binding = false
                    view.jumpToMain()
                }

                override fun onComplete() {
                    binding = false
                    view.jumpToMain()
                }
            })
    }

    /** Stops the scan and the timers and lets go of the receivers. */
    fun release() {
        stopScan()
        handler.removeCallbacksAndMessages(null)
        bindDisposable?.dispose()
        if (receiversRegistered) {
            receiversRegistered = false
            LocalBroadcastManager.getInstance(view.context).unregisterReceiver(scanReceiver)
            try {
                view.context.unregisterReceiver(bluetoothReceiver)
            } catch (e: IllegalArgumentException) {
                // not registered
            }
        }
    }

    override fun onDestroy() {
        release()
    }

    private val scanTimeout = Runnable {
        if (found.isEmpty()) {
            stopScan()
            view.onScanOver()
            LocalBroadcastManager.getInstance(view.context).sendBroadcast(Intent(ACTION_SCAN_OVER_TIME))
        }
    }

    private fun registerReceivers() {
        if (receiversRegistered) {
            return
        }
        receiversRegistered = true
        val filter = IntentFilter().apply {
            addAction(BleScanner.ACTION_DEVICE_APPEAR)
            addAction(BleScanner.ACTION_SCAN_FAIL)
            addAction(BleScanner.ACTION_START_SCAN)
            addAction(BleScanner.ACTION_STOP_SCAN)
        }
        LocalBroadcastManager.getInstance(view.context).registerReceiver(scanReceiver, filter)
        view.context.registerReceiver(bluetoothReceiver, IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED))
    }

    private val scanReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.action) {
                BleScanner.ACTION_DEVICE_APPEAR -> {
                    if (!BleScanner.isScanning(scanTag)) return
                    val result = intent.getParcelableExtra<ScanResult>(BleScanner.EXTRA_DEVICE_APPEAR) ?: return
                    onScanResult(result)
                }
                BleScanner.ACTION_SCAN_FAIL -> {
                    handler.removeCallbacks(scanTimeout)
                    if (intent.getIntExtra(BleScanner.EXTRA_SCAN_FAIL_TYPE, 0) == BleScanner.FAIL_BLUETOOTH_UNAVAILABLE) {
                        view.showBluetoothOffDialog()
                    }
                    view.onScanStateChanged(SCAN_STATE_STOPPED)
                }
                BleScanner.ACTION_START_SCAN -> if (intent.getStringExtra(BleScanner.EXTRA_SCAN_ID) == scanTag) {
                    view.onScanStateChanged(SCAN_STATE_SCANNING)
                }
                BleScanner.ACTION_STOP_SCAN -> if (intent.getStringExtra(BleScanner.EXTRA_SCAN_ID) == scanTag) {
                    view.onScanStateChanged(SCAN_STATE_STOPPED)
                }
            }
        }
    }

    /** Bluetooth switched on: search again; switched off: tell the user. */
    private val bluetoothReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)) {
                BluetoothAdapter.STATE_ON -> if (!binding) restartScan()
                BluetoothAdapter.STATE_OFF -> {
                    stopScan()
                    view.showBluetoothOffDialog()
                }
            }
        }
    }

    private fun onScanResult(result: ScanResult) {
        val mac = result.mac ?: return
        if (found.containsKey(mac)) {
            return
        }
        val bound = DeviceManager.findByMac(mac) != null
        if (bindMode && bound) {
            return
        }
        val device = ScanDevice().apply {
            this.mac = mac
            scanResult = result
            rssi = result.rssi
            scaleName = result.name ?: ""
            hasBind = bound
            deviceInfo = repository.getDeviceInfoOrDefault(scaleName, internalModel)
        }
        found[mac] = device
        view.onDeviceScanned(device)
    }

    private fun toModel(device: ScanDevice): TorraVelDeviceModel = TorraVelDeviceModel().apply {
        mac = device.mac
        scaleName = device.scaleName
        internalModel = device.internalModel
        scaleType = device.scaleType
        alias = device.alias
        functureType = device.functureType
        switchStates = device.switchStates
        firmwareVersion = device.firmwareVersion
        deviceInfo = device.deviceInfo
    }

    private fun isBluetoothOn(): Boolean {
        val adapter = util.BleUtils.getBluetoothAdapter(view.context)
        return adapter != null && adapter.isEnabled
    }
}
