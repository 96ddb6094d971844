/*
 * Coordinates one shared BLE scan for any number of callers identified by string ids. Callers use
 * startScan and stopScan, which register their own receiver for device-appear broadcasts and send
 * start or stop local broadcasts; the service's receiver keeps the set of pending ids, starting
 * the scanner when the first id is added and stopping it when the last is removed. While scanning,
 * a handler cycle stops the scan after scanTimeout and restarts it restartDelay later, clearing
 * the found addresses so devices are reported again each cycle. Each new address in a cycle is
 * broadcast once with its scan result.
 */
package com.torravel.foreign.wristband.ble

import android.app.Service
import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Binder
import android.os.Handler
import android.os.IBinder
import android.support.v4.content.LocalBroadcastManager
import com.torravel.foreign.domain.util.log.AppLogger
import com.lib.blelib.scan.BleScanCallback
import com.lib.blelib.scan.BleScanManager
import com.lib.blelib.scan.BleScanResult
import com.lib.blelib.util.BleUtils

class BleScanService : Service() {

    val scanCallback = object : BleScanCallback() {
        override fun onScanResult(scanResult: BleScanResult) {
            val address = scanResult.device.address
            // foundAddresses keeps one broadcast per device address per cycle; startScanning and
            // each start request clear it.
            if (!foundAddresses.contains(address)) {
                foundAddresses.add(address)
                AppLogger.log("扫描到设备", scanResult)
                val intent = Intent(actionDeviceAppear)
                intent.putExtra("data", scanResult)
                LocalBroadcastManager.getInstance(this@BleScanService)
                        .sendBroadcast(intent)
            }
        }

        override fun onScanFailed(errorCode: Int) {
            AppLogger.log("扫描失败:", errorCode)
        }
    }
    /**
     * Guards startScanning against starting the scanner twice; it is reset by stopScanning, the
     * restart task and a bluetooth state change.
     */
    var scanning = false
    val foundAddresses = HashSet<String>()
    val bleScanner by lazy { BleScanManager.getInstance(this) }

    val handler = Handler()
    /**
     * Being a set, a repeated start with the same id counts once, and one stop with that id
     * removes it.
     */
    val pendingScanIds = HashSet<String>()
    private var receiver: BroadcastReceiver? = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action

            if (action == "android.bluetooth.adapter.action.STATE_CHANGED") {
                // When bluetooth is enabled with ids pending, a start is posted restartDelay (1500
                // ms) later; otherwise scanning is only marked false.
                if (BleUtils.isBluetoothEnabled(context) && pendingScanIds.isNotEmpty()) {
                    handler.postDelayed({
                        startScanning()
                    }, restartDelay)
                } else {
                    scanning = false
                }
            } else if (action == actionStartScan) {
                val id = intent.getStringExtra("data")
                AppLogger.log("广播启动扫描：", id)
                AppLogger.logWithTag("BleScanService", "mReceiver--ACTION_START_SCAN")
                val hasAdded = pendingScanIds.add(id)
                // Clearing here lets a newly joined caller receive devices already reported to
                // earlier callers in the current cycle.
                foundAddresses.clear()
                // Only the first pending id starts the scanner; later ids join the scan that is
                // already running.
                if (hasAdded && pendingScanIds.size == 1) {
                    startScanning()
                }
            } else if (action == actionStopScan) {
                val id = intent.getStringExtra("data")
                AppLogger.log("广播停止扫描：", id)
                val removed = pendingScanIds.remove(id)
                // Removing an unknown id changes nothing, and the scan stops only when the last id
                // is removed.
                if (removed && pendingScanIds.size == 0) {
                    AppLogger.logWithTag("BleScanService", "mReceiver--doStopScan")
                    stopScanning()
                }
            }
        }
    }
    /**
     * startScanning posts this 10000 ms after a start; it stops the scan, waits 1500 ms, then
     * startScanTask calls startScanning, which posts it again, so scans run in 10 s windows with
     * 1.5 s gaps until stopScanning removes both tasks.
     */
    private val restartScanTask = Runnable {
        AppLogger.log("重启扫描")
        bleScanner.stopScan(scanCallback)
        scanning = false
        handler.postDelayed(startScanTask,
                restartDelay)
    }
    val startScanTask = Runnable {
        startScanning()
    }

    override fun onCreate() {
        super.onCreate()
        // The adapter state broadcast is registered with the system and the start and stop actions
        // locally, using the same receiver object; onDestroy unregisters it from both.
        registerReceiver(receiver, IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED))
        val intentFilter = IntentFilter()
        intentFilter.addAction(actionStartScan)
        intentFilter.addAction(actionStopScan)
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, intentFilter)
        AppLogger.logWithTag("BleScanService", "onCreate--registerReceiver")
    }

    fun startScanning() {
        if (BleUtils.isBluetoothEnabled(this) && !scanning && pendingScanIds.isNotEmpty()) {
            scanning = true
            foundAddresses.clear()
            bleScanner.startScan(scanCallback)
            // Removing both tasks before posting keeps a single restart timer pending.
            handler.removeCallbacks(restartScanTask)
            handler.removeCallbacks(startScanTask)
            handler.postDelayed(restartScanTask, scanTimeout)
        }

    }

    fun stopScanning() {
        handler.removeCallbacks(restartScanTask)
        handler.removeCallbacks(startScanTask)
        bleScanner.stopScan(scanCallback)
        scanning = false
    }

    override fun onDestroy() {
        super.onDestroy()
        // Passing null drops every pending task, including delayed starts posted after a bluetooth
        // state change.
        handler.removeCallbacksAndMessages(null)
        stopScanning()
        if (receiver != null) {
            unregisterReceiver(receiver)
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver)
            AppLogger.logWithTag("BleScanService", "onDestroy--unregisterReceiver")
        }
    }

    override fun onBind(intent: Intent?): IBinder {
        val binder = Binder()
        return binder
    }

    companion object {
        val actionDeviceAppear = "action_device_appear"
        val actionStartScan = "action_start_scan"
        val actionStopScan = "action_stop_scan"
        val scanTimeout = 10000L
        val restartDelay = 1500L

        fun startScan(context: Context, scanReceiver: BroadcastReceiver, id: String) {
            try {
                // The caller's receiver is registered before the start broadcast is sent so it is
                // in place for the first device broadcast; a registration failure is logged and
                // the start still goes out.
                LocalBroadcastManager.getInstance(context).registerReceiver(scanReceiver,
                        IntentFilter(actionDeviceAppear))
            } catch (e: Exception) {
                AppLogger.logWithTag("BleScanService", "startScan--e:" + e.printStackTrace())
                e.printStackTrace()
            }

            AppLogger.logWithTag("BleScanService", "startScan")


            val intent = Intent(actionStartScan)
            intent.putExtra("data", id)
            LocalBroadcastManager.getInstance(context)
                    .sendBroadcast(intent)
        }

        /**
         * Must get the same receiver and id that were passed to startScan, so the receiver is
         * removed and the id leaves the pending set.
         */
        fun stopScan(context: Context, scanReceiver: BroadcastReceiver, id: String) {
            try {
                LocalBroadcastManager.getInstance(context).unregisterReceiver(scanReceiver)
            } catch (e: Exception) {
                e.printStackTrace()
                AppLogger.logWithTag("BleScanService", "stopScan--e:" + e.printStackTrace())
            }

            val intent = Intent(actionStopScan)
            intent.putExtra("data", id)
            LocalBroadcastManager.getInstance(context)
                    .sendBroadcast(intent)
            AppLogger.logWithTag("BleScanService", "stopScan")
        }
    }
}
