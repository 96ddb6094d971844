package com.tormenix.app.presenter.device

import android.content.Intent
import com.tormenix.app.base.BasePresenter
import com.tormenix.app.system.model.ble.ScanDevice

/**
 * The bind-device screen as its presenter ([BindDevicePresenter]) sees it.
 */
interface BindDeviceView : BasePresenter.BaseView {

    /** A scale was seen by the scan (each device once per scan). */
    fun onDeviceScanned(scanDevice: ScanDevice)

    /** The scan started ([BindDevicePresenter.SCAN_STATE_SCANNING]) or stopped ([BindDevicePresenter.SCAN_STATE_STOPPED]). */
    fun onScanStateChanged(state: Int)

    /** The scan ran its time without finding a scale and was stopped. */
    fun onScanOver()

    /** Bluetooth is off (or missing): the scan cannot run. */
    fun showBluetoothOffDialog()

    /** The chosen scale is being bound: the search animation stops. */
    fun stopBleWave()

    /** The scale is bound: go on to the main screen. */
    fun jumpToMain()

    /** Opens another screen from the view's context. */
    fun startIntent(intent: Intent) {
        context.startActivity(intent)
    }
}
