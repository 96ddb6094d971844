/*
 * Shows the pairing tips screen for one scale: it reads the device model from the launch bundle,
 * starts a BLE presenter with auto-connect and a scan controller, and animates a tip image. Net
 * scales first fetch network info; onNetworkInfo stores the server settings and then starts the
 * scan. Other scales start scanning at once. When a scanned device's MAC matches the model,
 * BlePresenter is asked to connect, and scanning stops once it accepts. A disconnect resets the
 * scan and, if Bluetooth is on, starts it again. initView must run before initData, because the
 * lazy animator reads pairTipIv when it first starts.
 */
package com.torravel.foreign.measure.view.activity

import android.animation.ObjectAnimator
import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import base.mvp.view.activity.MvpActivity

import com.torravel.foreign.data.report.ReportData
import com.torravel.foreign.domain.util.sp.SpHelper
import com.torravel.foreign.feature.ble.BindDevicePresenter
import com.torravel.foreign.feature.ble.BindDeviceView
import com.torravel.foreign.feature.ble.BlePresenter
import com.torravel.foreign.feature.device.presenter.DevicePresenter
import com.torravel.foreign.feature.device.view.DeviceView
import com.torravel.foreign.feature.pair.view.ScanView
import com.torravel.foreign.measure.bean.WspNetWorkInfoBean
import com.torravel.foreign.measure.model.TorraVelDeviceModel
import com.torravel.foreign.measure.view.view.PairExceptionActivity
import com.torravel.foreign.system.model.ble.ScanDevice
import com.torravel.foreign.titlebar.TitleBar
import com.torravel.foreign.util.display.DensityUtils
import com.dravanex.quataza.R

import org.jetbrains.anko.imageResource

import rx.Observable

class PairTipsActivity : MvpActivity<BindDevicePresenter, BindDeviceView>(), BindDeviceView, ScanView, DeviceView {

    companion object PairTipsLauncher {
        /**
         * The caller's bundle is nested under "extra_model", and that bundle must itself hold the
         * TorraVelDeviceModel parcelable under the same key. initData and startNetScaleDelayed
         * both read it back from the intent.
         */
        fun createIntent(context: Context, bundle: Bundle): Intent {
            return Intent(context, PairTipsActivity::class.java)
                    .putExtra("extra_model", bundle)
        }
    }

    /**
     * Moves the tip image down 20 dp and back again, 300 ms each way, with no end, because of
     * INFINITE repeats in REVERSE mode. onDestroy cancels it.
     */
    private val translateAnimator by lazy {
        ObjectAnimator.ofFloat(pairTipIv, "translationY", 0f, 1f * DensityUtils.dpToPx(20f)).apply {
            duration = 300
            repeatCount = ObjectAnimator.INFINITE
            repeatMode = ObjectAnimator.REVERSE
        }
    }

    /**
     * Set only in initData from the launch bundle. onScanDevice and the net-scale check both read
     * it.
     */
    private lateinit var deviceModel: TorraVelDeviceModel
    override fun getReportData(): ReportData? {
        return null
    }

    /**
     * Always emits a single false, so this screen never reports a stable weight.
     */
    override fun observeStableFlag(): Observable<Boolean> {
        return Observable.just(false)
    }

    override fun getScanController(): BindDevicePresenter {
        return scanController
    }

    /**
     * Auto-scan is turned off, so this activity starts the scan itself from initData,
     * onNetworkInfo and onDisconnected. The tag names this scan session.
     */
    private val scanController = BindDevicePresenter(this).apply {
        setAutoScan(false)
        setScanTag("pair_tips_activity_scan")
    }

    private lateinit var blePresenter: BlePresenter

    override fun initData() {
        intent.getBundleExtra("extra_model")?.apply {
            // The !! throws if the nested bundle has no model under "extra_model".
            deviceModel = getParcelable<TorraVelDeviceModel>("extra_model")!!
            val wifiName = getString("wifi_name").toString()
            val wifiPsw = getString("wifi_psw").toString()
        }

        // Started before any scan begins, so connect() can be called as soon as onScanDevice
        // reports a match.
        blePresenter = BlePresenter(this, this)
        blePresenter.setAutoConnect(true)
        blePresenter.start()

        scanController.prepare()

        translateAnimator.start()

        // Net scales need server settings stored before pairing; the fetch result arrives in
        // onNetworkInfo, which starts the scan.
        if (deviceModel.isNetScale()) {
            devicePresenter.fetchNetworkInfo(deviceModel)
        } else {
            scanController.startScan()
        }
    }

    private val devicePresenter: DevicePresenter by lazy {
        DevicePresenter(this)
    }

    private lateinit var pairTipTv:TextView
    private lateinit var pairTipIv: ImageView

    override fun initView() {
        setContentView(R.layout.activity_pair_tips)
        setTitleBar(findViewById<TitleBar>(R.id.titleBar))
        getTitleBar()?.apply {
            backBtn.imageResource = R.drawable.icon_back_x
            setBackListener {
                finish()
            }
        }
        pairTipTv = findViewById<TextView>(R.id.pair_tip_tv)
        pairTipIv = findViewById<ImageView>(R.id.pair_tip_Iv)

        val tipsLl = findViewById<LinearLayout>(R.id.tipsLl)

        // Lets other screens of the pairing flow close this one by sending the
        // "broadcast_tip_finish" local broadcast.
        val finishFilter = IntentFilter("broadcast_tip_finish")
        LocalBroadcastManager.getInstance(this).registerReceiver(finishReceiver, finishFilter)

        // Registered with the system rather than locally, because adapter state changes are system
        // broadcasts. onDestroy unregisters it.
        registerReceiver(bluetoothStateReceiver, IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED))
    }

    private val finishReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.action) {
                "broadcast_tip_finish" -> finish()
            }
        }
    }

    private val bluetoothStateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.action) {
                BluetoothAdapter.ACTION_STATE_CHANGED -> {
                    // Falls back to 0 when the extra is missing. Only STATE_OFF opens the
                    // exception screen; turning on and the in-between states are ignored.
                    if (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0) == BluetoothAdapter.STATE_OFF) {
                        startActivity(PairExceptionActivity.createIntent(this@PairTipsActivity))
                    }
                }
            }
        }

    }

    /**
     * The pending delayed launch is removed first, so it cannot start PairNetScaleActivity after
     * this screen is gone. The BLE link is then released and both receivers are unregistered.
     */
    override fun onDestroy() {
        translateAnimator.cancel()
        netScaleHandler.removeCallbacksAndMessages(null)
        blePresenter.release()

        super.onDestroy()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(finishReceiver)
        unregisterReceiver(bluetoothStateReceiver)
    }

    override fun onResume() {
        super.onResume()
        // Pairs with pause() in onStop, not onPause, so scanning goes on while the screen is only
        // partly hidden.
        scanController.resume()
        blePresenter.resume()
    }


    override fun onStop() {
        super.onStop()
        scanController.pause()
    }

    override fun onNetworkInfo(wspNetWorkInfoBean: WspNetWorkInfoBean) {
        // commit() writes synchronously, so the server URL, OTA URL and key are saved before the
        // scan that follows starts.
        SpHelper.getInstance()
                .getEditor()
                .putString("server_url", wspNetWorkInfoBean.getServerUrl())
                .putString("ota_url", wspNetWorkInfoBean.getOtaUrl())
                .putString("secret_key", wspNetWorkInfoBean.getSecretKey())
                .commit()
        scanController.startScan()
    }

    override fun closeView() {
        finish()
    }

    override fun onDisconnected() {
        Log.e("PairTips", "onDisconnected")
        // Clears the scan state before trying again. If Bluetooth is off, no new scan starts here.
        scanController.resetScan()
        if (blePresenter.isBleEnable()) {
            scanController.startScan()
        }
    }

    override fun onConnected() {
        Log.e("PairTips", "onConnected")
    }

    override fun onError() {
        Log.e("PairTips", "onError")
    }

    override fun onStateChanged(state: Int) {
    }

    override fun showPairTip() {
        pairTipTv.text = getString(R.string.weightunit_onbrightScale)
    }

    override fun onScanTimeout() {
    }

    override fun onReportData(reportData: ReportData) {

    }

    override fun onProgress(progress: Int) {
    }

    /**
     * Created at construction, so it posts to the looper of the thread that built the activity.
     */
    private val netScaleHandler = Handler()

    /**
     * Waits 2000 ms, then forwards the same launch bundle to PairNetScaleActivity.
     */
    override fun startNetScaleDelayed(sn: String?) {
        netScaleHandler.postDelayed({
            val bundle = intent.getBundleExtra("extra_model")
            startActivity(PairNetScaleActivity.createIntent(this, bundle))
        }, 2000)
    }

    override fun onMeasureFinish() {

    }

    override fun onLowPower() {

    }

    override fun onBleClosed() {

    }

    override fun onBleOpened() {

    }

    override fun onScanStart() {

    }

    override fun onPairSuccess() {
    }

    override fun onWifiConfigured() {
    }

    override fun onMeasureStart() {

    }

    override fun onUnsteadyWeight(weight: Float) {
        Log.e("PairTips", "gotUnsteadyWeight")
    }

    override fun onPairFail() {

    }

    override fun onPairStart() {

    }

    override fun onScanDevice(scanDevice: ScanDevice) {
        if (scanDevice.mac == deviceModel.mac) {
            // Scanning stops only when connect() returns true. A refused attempt keeps the scan
            // running, so a later advertisement from the same MAC can try again.
            if (blePresenter.connect(scanDevice)) {
                scanController.stopScan()
            }
        }
    }
}
