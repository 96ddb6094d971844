/*
 * Runs the Wi-Fi pairing screen for a scale. It reads the network name, password and a device
 * model from the launching bundle and, if Bluetooth is on, sends the credentials through either
 * the WSP adapter (with server, OTA and key values from preferences) or the double-mode decoder
 * adapter. A successful send starts a progress animation driven by one Handler and a 40 s timeout
 * timer. A failed send, a failure broadcast or the timeout switches to the failure layout. The
 * local connection-state receiver decides success and stores device data; both receivers, both
 * timers and any pending handler work are released in onDestroy.
 */
package com.torravel.foreign.measure.view.activity

import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Message
import android.os.Parcelable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import base.library.android.mvp.MvpActivity
import base.library.android.utils.setButtonStyle

import com.torravel.foreign.domain.data.repository.DeviceRepository
import com.torravel.foreign.domain.other.log.Logger
import com.torravel.foreign.domain.other.sp.SpHelper
import com.torravel.foreign.domain.wifi.store.SecretKeyStore
import com.torravel.foreign.main.view.activity.MainActivity
import com.torravel.foreign.measure.model.TorraVelDeviceModel
import com.torravel.foreign.measure.view.view.PairExceptionActivity
import com.torravel.foreign.module.activity.ActivityRegistry
import com.torravel.foreign.module.pairnet.presenter.PairNetPresenter
import com.torravel.foreign.module.pairnet.view.PairNetView
import com.torravel.foreign.other.widget.dialog.BaseDialog
import com.torravel.foreign.other.widget.dialog.ConfirmDialog
import com.torravel.foreign.titlebar.TitleBar
import com.torravel.foreign.user.model.UserManager
import com.torravel.foreign.user.view.activity.PrivacyPolicyActivity
import com.torravel.foreign.wifidevice.wifiview.widget.ProgressWheel
import com.dravanex.quataza.R
import com.dravanex.qnble.utils.BleUtils
import com.dravanex.scale.decoder.DecoderAdapterManager
import com.dravanex.scale.decoder.IBleDoubleAdapter
import com.dravanex.scale.decoder.IWspWifiBleAdapter
import com.dravanex.scale.model.WSPWiFIInfo

import java.util.Random

class PairNetScaleActivity : MvpActivity<PairNetPresenter, PairNetView>(), PairNetView {
    private lateinit var progressBarThree: ProgressWheel
    private lateinit var progressText: TextView
    private lateinit var wifiPairFailIv: ImageView
    private lateinit var resetConnectLy: LinearLayout
    private lateinit var wifiStatusTv: TextView
    private lateinit var curWifiName: TextView
    private lateinit var pairNetAgainBtn: Button
    private lateinit var checkNowTv: TextView
    private lateinit var pairNetFailedHintLl: LinearLayout
    private lateinit var torraVelDeviceModel: TorraVelDeviceModel
    /**
     * Progress in units where 360 means full; updateProgressText turns it into a percentage, and
     * the handler caps it at 324 before success and at 360 after.
     */
    private var progress = 0
    private val random:Random by lazy {
        Random()
    }
    /**
     * Message 11 is the pairing phase: it clamps to 324 (90%), draws, then adds a random 0–15, so
     * the wheel creeps forward but never passes 90% before success. Message 12 is the success
     * phase: it clamps to 360, draws, then adds 36. The value is clamped before drawing and
     * incremented after, so the field may briefly exceed the cap but is never drawn above it.
     */
    private val handler:Handler = Handler(object : Handler.Callback {
        override fun handleMessage(message:Message):Boolean {
            if (message.what == 11) {
                if (progress >= 324) {
                    progress = 324
                }
                progressBarThree.setProgress(progress)
                updateProgressText(progress)
                progress += random.nextInt(16)
            }
            if (message.what == 12) {
                if (progress >= 360) {
                    progress = 360
                }
                progressBarThree.setProgress(progress)
                updateProgressText(progress)
                progress += 36
            }
            return false
        }
    })
    /**
     * Built lazily on the first toggle. Confirming leaves for the main activity through
     * startMainActivity.
     */
    private val mDialog: BaseDialog by lazy {
        val builder = ConfirmDialog.Builder()
        builder.setTitle(getString(R.string.wifi_connect_network_back_info))
        builder.setActivity(this@PairNetScaleActivity)
        builder.setDismissListener(
            object :
                BaseDialog.DismissListener {
                override fun onConfirm() {
                    startMainActivity()
                }
            })
        builder.build()
    }
    private val prefs: SpHelper by lazy {
        SpHelper.getInstance()
    }

    /**
     * curWifiName is lateinit and assigned in initView, so initView must already have run or this
     * throws. Both receivers registered here are unregistered in onDestroy.
     */
    override fun initData() {
        val intentFilter = IntentFilter("com.dravanex.ble.BROADCAST_CONNECTION_STATE")
        LocalBroadcastManager.getInstance(this).registerReceiver(connectionReceiver, intentFilter)

        val intentFilter1 = IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED)
        registerReceiver(bluetoothReceiver, intentFilter1)

        // The bundle must carry "wifi_name", "wifi_psw" and a TorraVelDeviceModel under
        // "extra_model". A missing bundle or model throws.
        val bundleExtra = intent.getBundleExtra(EXTRA_BUNDLE)

        // String?.toString() turns a missing key into the text "null" rather than failing.
        wifiName = bundleExtra.getString("wifi_name").toString()
        wifiPsw = bundleExtra.getString("wifi_psw").toString()

        torraVelDeviceModel =
            bundleExtra.getParcelable<Parcelable>("extra_model")!! as TorraVelDeviceModel
        Logger.b("PairNetScaleActivity", wifiName + "----******")

        curWifiName.text = getString(R.string.wifi_current)
        curWifiName.append(wifiName)

        // With Bluetooth off nothing is sent: the exception screen opens on top, and this activity
        // stays in the pairing layout.
        if (BleUtils.isBluetoothOpen(this)) {
            if (torraVelDeviceModel.isWspScale()) {
                sendWifiInfoViaWsp()
            } else {
                sendWifiInfoViaDecoder()
            }
        } else {
            startActivity(
                PairExceptionActivity.createIntent(
                    this
                )
            )
        }
    }

    override fun initView() {
        setContentView(R.layout.activity_pair_net_scale)
        setTitleBar(findViewById<TitleBar>(R.id.titleBar))
        val titleBar = getTitleBar()
        if (titleBar != null) {
            titleBar.setTitle(getString(R.string.connect))
            titleBar.titleTv.setTextColor(Color.BLACK)
            titleBar.bottomLineView.visibility = View.VISIBLE
            titleBar.backBtn.setImageResource(R.mipmap.title_bar_logo_back_gray)
            // wifiPairFailIv is shown on both failure and success, so a hidden icon means pairing
            // is still running and the confirm dialog is toggled. Once a result is shown, the
            // activity finishes directly.
            titleBar.setActionBarListener { view ->
                if (wifiPairFailIv.visibility != View.VISIBLE) {
                    toggleBackDialog()
                } else {
                    finish()
                }

            }
        }
        wifiStatusTv = findViewById(R.id.wifiStatusTv)
        curWifiName = findViewById(R.id.curwifiName)
        progressBarThree = findViewById(R.id.progressBarThree)
        progressText = findViewById(R.id.progress_text)
        wifiPairFailIv = findViewById(R.id.wifi_pair_fail_iv)
        resetConnectLy = findViewById(R.id.resetConnectLy)
        pairNetFailedHintLl = findViewById(R.id.pair_net_failed_hint)

        pairNetAgainBtn = findViewById(R.id.pair_net_again)
        checkNowTv = findViewById(R.id.check_now)
        progressBarThree.setBarColor(this@PairNetScaleActivity.getThemeColor())
        progressText.setTextColor(this@PairNetScaleActivity.getThemeColor())
        pairNetAgainBtn.setButtonStyle(
            this@PairNetScaleActivity.getThemeColor(),
            -0x1, 16.0f, this@PairNetScaleActivity.getThemeColor()
        )
        // Default handler for the failure layout: it broadcasts broadcast_tip_finish and closes.
        // After success, successTimer replaces this listener with one that opens the main
        // activity.
        pairNetAgainBtn.setOnClickListener { v: View ->
            LocalBroadcastManager.getInstance(this).sendBroadcast(Intent("broadcast_tip_finish"))
            finish()
        }
        checkNowTv.setTextColor(this@PairNetScaleActivity.getThemeColor())
        checkNowTv.setOnClickListener { v: View ->
            startActivity(
                PrivacyPolicyActivity.createIntent(
                    this@PairNetScaleActivity, 8
                )
            )
        }
    }

    private fun sendWifiInfoViaDecoder() {
        // Posted on the activity's handler (main thread) so onDestroy can remove it. The send and
        // the resulting UI change happen 2 s later.
        handler.postDelayed(Runnable {
            // A null double adapter is treated the same as a send that returned false.
            val decoderAdapter: DecoderAdapterManager = DecoderAdapterManager.getInstance()
            var isSendWIFIInfo: Boolean
            val doubleDecoderAdapter: IBleDoubleAdapter? = decoderAdapter.getDoubleDecoderAdapter()
            if (null == doubleDecoderAdapter) {
                Logger.a("PairNetScaleActivity", "doubleDecoderAdapter为null")
                isSendWIFIInfo = false
            } else {
                isSendWIFIInfo = doubleDecoderAdapter.sendWifiInfo(
                    wifiName, wifiPsw, 3,
                    4
                )
            }
            Logger.a("PairNetScaleActivity", "isSendWIFIInfo:$isSendWIFIInfo")
            if (isSendWIFIInfo) {
                showPairingProgress()
            } else {
                showPairFailed()
            }
        }, 2000)
    }

    /**
     * Resets progress to 0 and draws "0%", then sends the first message 11 at once; timeoutTimer
     * sends another every 500 ms. With an average step of 7.5, the 324 cap is reached after about
     * 43 ticks (roughly 22 s) of the 40 s window.
     */
    private fun showPairingProgress() {
        wifiStatusTv.text = getString(R.string.wifi_access_net)
        progressBarThree.setProgress(0)
        wifiPairFailIv.visibility = View.GONE
        pairNetFailedHintLl.visibility = View.GONE
        pairNetAgainBtn.visibility = View.GONE
        progressText.visibility = View.VISIBLE
        resetConnectLy.visibility = View.VISIBLE
        progress = 0
        updateProgressText(progress)
        handler.sendEmptyMessage(11)
        this@PairNetScaleActivity.timeoutTimer.start()
    }

    private val timeoutMillis: Long = 40000

    /**
     * Its ticks only feed message 11; the failure check happens in onFinish after 40 s. Success
     * sets pairing to false and cancels this timer, so a late onFinish does nothing.
     */
    private val timeoutTimer = object : CountDownTimer(timeoutMillis, 500) {
        override fun onTick(millisUntilFinished: Long) {
            handler.sendEmptyMessage(11)
        }

        override fun onFinish() {
            if (pairing) {
                showPairFailed()
            }
        }
    }
    /**
     * Unlike the decoder path, this sends immediately with no 2 s delay. If any of the three
     * preference values is empty, it fails before touching the adapter.
     */
    private fun sendWifiInfoViaWsp() {
        // wifi账号密码，服务器地址，ota地址，密钥
        val serverUrl = this@PairNetScaleActivity.prefs.getString("server_url", "")
        val otaUrl = this@PairNetScaleActivity.prefs.getString("ota_url", "")
        val secretKey = this@PairNetScaleActivity.prefs.getString("secret_key", "")

        if (TextUtils.isEmpty(serverUrl) ||
            TextUtils.isEmpty(otaUrl) ||
            TextUtils.isEmpty(secretKey)
        ) {
            // The key is masked in the log, and the password is never printed.
            Logger.b(*arrayOf<Any>("PairNetScaleActivity", "对应信息为空：serverUrl:$serverUrl----otaUrl:$otaUrl----secretKey:${if (TextUtils.isEmpty(secretKey)) "" else "******"}"))
            this@PairNetScaleActivity.showPairFailed()
            return
        }

        Logger.b(*arrayOf<Any>("PairNetScaleActivity", "对应配网信息：wifiName:$wifiName----wifiPsw:******----serverUrl:$serverUrl----otaUrl:$otaUrl----secretKey:******"))

        val decoderAdapter: DecoderAdapterManager = DecoderAdapterManager.getInstance()
        // A null WSP adapter counts as a failed send.
        var wspDoubleAdapter: IWspWifiBleAdapter? = decoderAdapter.getWspWifiAdapter()
        val wifiInfo = WSPWiFIInfo().apply {
            this.setSsid(wifiName)
            this.setPwd(wifiPsw)
            this.setServerUrl(serverUrl)
            this.setOtaUrl(otaUrl)
            this.setEncryptionKey(secretKey)
        }

        val isSendWIFIInfo: Boolean
        if (wspDoubleAdapter == null) {
            Logger.b(*arrayOf<Any>("PairNetScaleActivity", "WSP双模秤配网Adapter为null"))
            isSendWIFIInfo = false
        } else {
            isSendWIFIInfo = wspDoubleAdapter.sendWifiInfo(wifiInfo)
        }
        Logger.b(*arrayOf<Any>("PairNetScaleActivity", "WSP双模秤配网isSendWIFIInfo:$isSendWIFIInfo"))
        if (isSendWIFIInfo) {
            showPairingProgress()
        } else {
            showPairFailed()
        }
    }

    /**
     * Connection states arrive through LocalBroadcastManager. A missing state extra defaults to 0,
     * which falls into the failure group below.
     */
    private val connectionReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent == null) return
            val state: Int
            if ("com.dravanex.ble.BROADCAST_CONNECTION_STATE" == intent.action) {
                state = intent.getIntExtra("com.dravanex.ble.EXTRA_CONNECTION_STATE", 0)

                when (state) {
                    // 连接或配网失败的状态码
                    -1, 0, 3, 21, 25, 26, 28, 29, 31, 35, 201, 202 -> {
                        Logger.b("PairNetScaleActivity", "配网失败：$state")
                        // Failure states only change the UI while pairing is true. After success,
                        // pairing is false, so later failure broadcasts are only logged.
                        if (pairing) {
                            showPairFailed()
                        }
                        return
                    }
                    // Success stops the timeout, jumps the counter to 324 (90%) and lets
                    // successTimer finish the animation to 360 before switching to the success
                    // layout.
                    22, 34 -> {
                        Logger.b("PairNetScaleActivity", "配网成功")
                        pairing = false
                        timeoutTimer.cancel()
                        pairNetFailedHintLl.visibility = View.GONE
                        progressText.visibility = View.VISIBLE
                        progress = 324
                        successTimer.start()

                        // 配网成功后更新本地保存的设备信息
                        val userId = UserManager.getCurrentUser()!!.serverId
                        val mac = torraVelDeviceModel.mac
                        val deviceRepository = DeviceRepository()
                        val torraVelDevice = deviceRepository.getDeviceByMac(mac)
                        torraVelDevice.setWifiName(wifiName)
                        val mode = 0
                        torraVelDevice.setMode(mode)
                        deviceRepository.saveDevice(torraVelDevice, userId)
                        return
                    }
                    // Stores the preference key against the current user id and the model's MAC.
                    // It does nothing if the key is empty and throws if no user is logged in.
                    32 -> {
                        val secretKey = this@PairNetScaleActivity.prefs.getString("secret_key", "")
                        if (TextUtils.isEmpty(secretKey)) {
                            Logger.b(*arrayOf<Any>("PairNetScaleActivity", "配网秘钥写进数据库时对应信息为空：secretKey:$secretKey"))
                            return
                        }
                        val userId = UserManager.getCurrentUser()!!.serverId
                        SecretKeyStore.saveSecretKey(userId.toString(), secretKey, torraVelDeviceModel.mac)
                        return
                    }
                    else -> return
                }
            }
        }
    }

    private var wifiName: String = ""
    private var wifiPsw: String = ""
    /**
     * Starts true and is set back to true by showPairFailed; only the success broadcast and
     * onDestroy set it false. It gates the timeout failure, the failure broadcasts and the
     * back-button behaviour.
     */
    private var pairing = true

    /**
     * Lasts 2 s with 500 ms ticks that post message 12. The first tick draws 324 (90%), the next
     * 360 (100%), and any later ticks stay clamped at 360.
     */
    private val successTimer = object : CountDownTimer(2000,500){
        // Reuses wifiPairFailIv with the pair_ok drawable as the success icon and rebinds the
        // button so it opens the main activity instead of closing.
        override fun onFinish() {
            wifiPairFailIv.visibility = View.VISIBLE
            wifiPairFailIv.setBackgroundResource(R.drawable.pair_ok)
            progressText.visibility = View.GONE
            progressBarThree.setProgress(0)
            curWifiName.visibility = View.GONE
            resetConnectLy.visibility = View.GONE
            wifiStatusTv.text = this@PairNetScaleActivity.getString(R.string.connection_successful)
            pairNetAgainBtn.visibility = View.VISIBLE
            pairNetAgainBtn.text = this@PairNetScaleActivity.getString(R.string.ok)
            pairNetAgainBtn.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    startMainActivity()
                }
            })
        }

        override fun onTick(millisUntilFinished: Long) {
            handler.sendEmptyMessage(12)
        }
    }
    /**
     * Cancelling timeoutTimer stops the animation, because message 11 is only re-sent by that
     * timer. Resetting progress to 0 lets a later showPairingProgress start from zero.
     */
    private fun showPairFailed() {
        pairing = true
        timeoutTimer.cancel()
        wifiStatusTv.text = getString(R.string.wifi_device_pair_fail)
        progressBarThree.setProgress(0)
        progress = 0
        wifiPairFailIv.visibility = View.VISIBLE
        pairNetFailedHintLl.visibility = View.VISIBLE
        pairNetAgainBtn.visibility = View.VISIBLE
        progressText.visibility = View.GONE
        resetConnectLy.visibility = View.GONE
    }

    /**
     * Only a change to STATE_OFF reacts. It opens the exception screen with a fade, and every
     * other state is ignored.
     */
    private val bluetoothReceiver = object :BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent == null) return
            val action = intent.action
            action?.let {
                if (action == BluetoothAdapter.ACTION_STATE_CHANGED) {
                    val state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0)
                    if (state == BluetoothAdapter.STATE_OFF) {
                        startActivity(PairExceptionActivity.createIntent(this@PairNetScaleActivity))
                        overridePendingTransition(R.anim.alpha_in, R.anim.anim_default_none)
                    }
                }
            }
        }
    }

    override fun createPresenter(): PairNetPresenter {
        return PairNetPresenter(this)
    }

    private fun toggleBackDialog() {
        // Each call flips the dialog, so a second title-bar press while it is open closes it.
        if (mDialog.isShowing()) {
            this.mDialog.dismiss()
        } else {
            this.mDialog.show()
        }
    }

    /**
     * While pairing is true (still running or already failed), back broadcasts
     * broadcast_tip_finish and closes. After success it toggles the dialog, whose confirm goes to
     * the main activity.
     */
    override fun onBackPressed() {
        if (pairing) {
            LocalBroadcastManager.getInstance(this).sendBroadcast(Intent("broadcast_tip_finish"))
            finish()
        } else {
            toggleBackDialog()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Both receivers were registered in initData. Android's unregisterReceiver throws
        // IllegalArgumentException if the receiver was never registered.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(connectionReceiver)
        unregisterReceiver(bluetoothReceiver)
        ActivityRegistry.removeActivity(this)
        pairing = false
        timeoutTimer.cancel()
        successTimer.cancel()
        // Also drops the decoder send still waiting on its 2 s delay, so it cannot touch the views
        // after destruction.
        handler.removeCallbacksAndMessages(null)
    }

    override fun onStop() {
        Logger.b("pairNetScale", wifiName + "----******")
        super.onStop()
    }

    companion object Launcher{
        /**
         * The outer intent extra and the model entry inside the bundle share the key "extra_model"
         * but live at different levels: this one holds the Bundle itself.
         */
        const val EXTRA_BUNDLE: String = "extra_model"
        fun createIntent(context: Context, bundle: Bundle): Intent {
            return Intent(context, PairNetScaleActivity::class.java).putExtra(
                EXTRA_BUNDLE,
                bundle
            )
        }
    }


    private fun startMainActivity() {
        val intent: Intent = MainActivity.createClearTabIntent(this, 0)
        // Assigning flags replaces any flags createClearTabIntent set, leaving only
        // FLAG_ACTIVITY_CLEAR_TOP.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(intent)
        finish()
    }

    private fun updateProgressText(progress:Int) {
        // Converts units out of 360 to a rounded percent. For example, 324 gives 324/360*100 = 90,
        // so "90%"; 0 gives "0%".
        val percent = "${Math.round(progress.toFloat() / 360 * 100f)}%"
        val spannableStringBuilder = SpannableStringBuilder(percent).apply {
            // The digits are drawn at 36dp and the final '%' character at 18dp; the true argument
            // makes the sizes density-independent.
            setSpan(AbsoluteSizeSpan(36,true), 0, percent.length - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            setSpan(AbsoluteSizeSpan(18,true),percent.length - 1, percent.length,Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        progressText.setText(spannableStringBuilder)
    }

}
