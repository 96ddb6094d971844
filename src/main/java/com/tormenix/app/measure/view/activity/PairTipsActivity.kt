/*
 * Shows a pairing hint with a bouncing image while scanning for the one scale whose MAC came in
 * the launch bundle, then connects to it. Once pairing succeeds, the network-scale setup screen
 * opens two seconds later. For WSP scales, network info is fetched and stored in preferences
 * first, and only then does scanning start. After a disconnect, the scan list is cleared and
 * scanning restarts if the receiver is still waiting for a device. A local "broadcast_tip_finish"
 * broadcast closes the screen, and Bluetooth switching off opens the pairing error screen.
 */
package com.tormenix.app.measure.view.activity

import android.animation.ObjectAnimator
import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.tormenix.app.R
import com.tormenix.app.measure.bean.WspNetWorkInfoBean
import com.tormenix.app.measure.model.TorraVelDeviceModel
import com.tormenix.app.measure.model.MeasuredDataModel
import com.tormenix.app.measure.view.view.PairExceptionActivity
import com.tormenix.app.system.model.ble.ScanDevice
import com.tormenix.app.titlebar.TitleBar
import app.measure.receiver.MeasureReceiver
import ble.ScanView
import ble.ScanManager
import com.tormenix.app.base.PreferenceStore
import view.NetworkInfoView
import presenter.WifiNetworkPresenter as WspPresenter
import measure.MeasureView
import util.DensityUtils
import base.BaseMvpActivity
import util.ViewUtils
import report.ReportData
import reactive.RxStream
import broadcast.LocalBroadcasts

/**
 * Acts as the view for scanning, measuring and network info at once; many callbacks are empty or
 * only forward to the interface's default through super<...>.
 */
class PairTipsActivity :
    BaseMvpActivity<ScanManager, ScanView>(),
    ScanView, MeasureView, NetworkInfoView {

    private lateinit var tipTextView: TextView
    private lateinit var tipImageView: ImageView
    private lateinit var deviceModel: TorraVelDeviceModel
    private lateinit var tipsLayout: LinearLayout
    private lateinit var blePresenter: MeasureReceiver
    /**
     * Filled in initData with toString() on a nullable String, so a missing key yields the text
     * "null" rather than an empty string.
     */
    private var wifiName = ""
    private var wifiPassword = ""
    private var reportData: ReportData? = null

    /**
     * Lazy so the animator is built only after initView has assigned tipImageView; it moves the
     * image 0 to 20 dp down and back, 300 ms each way, until cancelled in onDestroy.
     */
    private val pulseAnimator: ObjectAnimator by lazy {
        ObjectAnimator.ofFloat(
            tipImageView,
            "translationY",
            0f,
            DensityUtils.dp2px(20f) * 1f
        ).apply {
            duration = 300
            repeatCount = ObjectAnimator.INFINITE
            repeatMode = ObjectAnimator.REVERSE
        }
    }

    /**
     * Built while the activity is constructed, with this activity as its view. Auto scan is off,
     * so scanning starts only through the explicit startScan calls in initData, showNetworkInfo
     * and onDisconnected.
     */
    private val scanManager =
        ScanManager(this).apply {
            setAutoScan(false)
            setScanId("pair_tips_activity_scan")
        }
    private val wspPresenter by lazy { WspPresenter(this) }
    /**
     * Registered through LocalBroadcasts in initView, so only in-app broadcasts with this action
     * can close the screen.
     */
    private val finishReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent != null) {
                when (intent.action) {
                    "broadcast_tip_finish" -> finish()
                }
            }
        }
    }

    companion object {
        private val EXTRA_MODEL = "extra_model"

        /**
         * The bundle is nested under EXTRA_MODEL. initData expects the device model inside it
         * under the same key, plus "wifi_name" and "wifi_psw".
         */
        fun createIntent(context: Context, bundle: Bundle): Intent {
            return Intent(context, PairTipsActivity::class.java)
                .putExtra(EXTRA_MODEL, bundle)
        }
    }

    /**
     * Forwards the unchanged bundle to the next screen by class name; if the bundle is missing,
     * nothing is started and this screen stays open.
     */
    private fun openPairNetScale(activity: PairTipsActivity) {
        val extras = activity.intent.getBundleExtra(EXTRA_MODEL)

        if (extras != null) {
            startActivity(
                Intent().setClassName(activity, "com.tormenix.app.measure.view.activity.PairNetScaleActivity").putExtra(EXTRA_MODEL, extras)
            )
        }


    }


    // Shows the pairing error screen once Bluetooth is switched off.
    private val bluetoothStateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent != null) {
                when (intent.action) {
                    BluetoothAdapter.ACTION_STATE_CHANGED -> {
                        // Only STATE_OFF triggers a reaction; turning on and other transitional
                        // states fall through the when and are ignored.
                        when (intent.getIntExtra(
                            BluetoothAdapter.EXTRA_STATE,
                            0
                        )) {
                            BluetoothAdapter.STATE_OFF -> {
                                startActivity(
                                    PairExceptionActivity.createIntent(this@PairTipsActivity)
                                )
                            }

                        }
                    }
                }
            }
        }
    }

    override fun showMeasuredData(md: MeasuredDataModel) {
        super<MeasureView>.showMeasuredData(md)
    }

    override fun showProgress() {
    }

    override fun hideProgress() {
    }

    override fun onError() {
        Log.e("PairTips", "onError")
    }

    override fun onScanDevice(device: ScanDevice) {
        // The scan filters on MAC address only. Scanning stops just when connectScannedDevice
        // reports true, so a refused connection keeps the scan running for later results.
        if (device.mac == deviceModel.mac) {
            if (blePresenter.connectScannedDevice(device)) {
                scanManager.stopScan()
            }
        }

    }

    override fun setScaleState(status: ReportData, disconnected: Boolean) {

    }

    override fun showStatus(picId: Int) {
        super<MeasureView>.showStatus(picId)
    }

    override fun showResult(a: Boolean, md: MeasuredDataModel, synced: Boolean) {
        super<MeasureView>.showResult(a, md, synced)
    }

    override fun clearData() {

    }

    override fun onScanIdle() {

    }

    override fun showWeight(
        weight: Float,
        hasResult: Boolean,
        status: Int,
        disconnected: Boolean
    ) {
        Log.e("PairTips", "gotUnsteadyWeight")
    }

    override fun notifyDataChanged() {

    }

    override fun showTipText() {
        tipTextView.text = getString(R.string.weightunit_onbrightScale)
    }

    override fun onPairCancelled() {
    }

    override fun onTimeout() {
    }

    override fun onRetry() {
    }

    override fun onDisconnected() {
        Log.e("PairTips", "onDisconnected")
        // Clearing the list lets the same scale be reported again once the scan restarts.
        scanManager.clearScanDevices()
        if (blePresenter.isWaitingForNewDevice()) {
            scanManager.startScan()
        }
    }

    override fun onConnected() {
        Log.e("PairTips", "onConnected")
    }

    override fun onConnectionChanged(a: Int) {
    }

    override fun onPairStart() {
        super<MeasureView>.onPairStart()
    }

    override fun handleIntent(intent: Intent) {
        super<ScanView>.handleIntent(intent)
    }

    override fun onResumeFlow() {
    }

    override fun showNetworkInfo(device: WspNetWorkInfoBean) {
        // commit() writes synchronously, so the server URL, OTA URL and key are stored before
        // scanning begins.
        PreferenceStore.getInstance()
            .edit()
            .putString("server_url", device.serverUrl)
            .putString("ota_url", device.otaUrl)
            .putString("secret_key", device.secretKey)
            .commit()
        scanManager.startScan()
    }

    override fun stopMeasure() {

    }

    override fun showNetworkError() {
        // A failed network-info fetch ends the screen without ever scanning.
        finish()
    }

    override fun finishScreen() {
    }

    override fun onSyncComplete() {
    }

    override fun onMeasuredDataLoaded(m: MeasuredDataModel) {
    }

    /**
     * Created during activity construction, so it runs posted work on the main thread's looper.
     */
    private val netScaleHandler = Handler()

    override fun onPairSucceeded(a: String) {
        // Delayed by 2000 ms; onDestroy removes pending callbacks so the next screen isn't opened
        // after this one is gone.
        netScaleHandler.postDelayed({
            openPairNetScale(
                this
            )
        }, 2000)
    }

    override fun getReportData(): ReportData? {
        return reportData
    }

    override fun onDataReady() {
    }

    override fun onWeightStable() {
    }

    override fun observeBoolean(): RxStream<Boolean> {
        // Always supplies a single false value.
        return RxStream.just(false)
    }

    override fun onBleStateChanged() {
        super.onBleStateChanged()
    }

    override fun onBleError(a: Int) {
    }

    override fun onResetDone() {
    }

    override fun onResumeMeasure() {
        super<MeasureView>.onResumeMeasure()
    }


    /**
     * Receivers are registered here and unregistered in onDestroy, so each is registered once per
     * activity instance.
     */
    override fun initView() {
        setContentView(R.layout.activity_pair_tips)
        setTitleBar(findViewById<View>(R.id.titleBar) as TitleBar)
        getTitleBar()?.apply {
            ViewUtils.setImage( backBtn, R.drawable.icon_back_x)
            setOnBackClickListener { finish() }
        }
        tipTextView = findViewById(R.id.pair_tip_tv)
        tipImageView = findViewById(R.id.pair_tip_Iv)
        tipsLayout = findViewById(R.id.tipsLl)
        val filter1 = IntentFilter("broadcast_tip_finish")
        LocalBroadcasts.getInstance(this)
            .registerReceiver(finishReceiver, filter1)
        val bleStateFilter = IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED)
        // From Android 13 the registration takes an export flag; the exported flag is used for the
        // receiver that waits on the system Bluetooth state broadcast.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(bluetoothStateReceiver, bleStateFilter, RECEIVER_EXPORTED)
        } else {
            registerReceiver(bluetoothStateReceiver, bleStateFilter)
        }



    }

    /**
     * Runs after initView because pulseAnimator needs tipImageView. If the model is missing, the
     * !! throws; if the whole bundle is missing, deviceModel stays unset and the isWSPScale check
     * throws.
     */
    override fun initData() {
        intent.getBundleExtra(EXTRA_MODEL)?.apply {
            deviceModel = this.getParcelable(EXTRA_MODEL)!!
            wifiName = getString("wifi_name").toString()
            wifiPassword = getString("wifi_psw").toString()
        }
        // The receiver is created and registered before scanning, so connectScannedDevice in
        // onScanDevice has a live receiver to use.
        blePresenter = MeasureReceiver(this, this)
        blePresenter.setDataSyncEnabled(true)
        blePresenter.registerReceivers()
        scanManager.initScan()
        pulseAnimator.start()


        if (deviceModel.isWSPScale) {
            wspPresenter.fetchNetworkInfo(deviceModel)
        } else {
            scanManager.startScan()
        }
    }

    override fun getScanManager() = scanManager


    /**
     * Connection handling, the animation and the pending next-screen launch are stopped before the
     * base teardown; both broadcast receivers are released afterwards.
     */
    override fun onDestroy() {
        blePresenter.unregister()
        pulseAnimator.cancel()
        netScaleHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
        LocalBroadcasts.getInstance(this).unregisterReceiver(finishReceiver)
        unregisterReceiver(bluetoothStateReceiver)
    }

    override fun onResume() {
        super.onResume()
        // Pairs with pauseScan in onStop, so scanning runs only while the screen is at least
        // visible.
        scanManager.resumeScan()
        blePresenter.startSyncFlow()
    }

    override fun onStop() {
        super.onStop()
        scanManager.pauseScan()
    }
}
