/*
 * Sends the home Wi-Fi name and password to a scale over Bluetooth and shows the pairing progress,
 * the failure screen or the success screen. initData reads the credentials and the device model
 * from the launching intent and registers two receivers. If Bluetooth permission is held, it waits
 * two seconds and then sends the credentials through either the WSP adapter or the double-decoder
 * adapter. A successful send starts a 40-second timer whose ticks advance the progress wheel
 * through the handler. Status codes from the local connection broadcast then end the attempt as a
 * failure or a success, or store the pairing key. progressValue, pairFinished and handler are
 * shared by the timers, the receivers and the UI methods, and onDestroy unregisters the receivers
 * and cancels all three.
 */
package com.tormenix.app.measure.view.activity

import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.dravanex.scale.model.WSPWiFIInfo
import com.tormenix.app.R
import com.tormenix.app.main.view.activity.MainActivity
import com.tormenix.app.measure.model.TorraVelDeviceModel
import com.tormenix.app.measure.view.view.PairExceptionActivity
import com.tormenix.app.user.view.activity.PrivacyPolicyActivity
import com.tormenix.app.wifidevice.wifiview.widget.ProgressWheel
import base.BaseMvpActivity
import view.ScaleView
import decoder.DoubleDecoderManager
import decoder.WspAdapter
import deviceconfig.DeviceConfigBuilder
import dialog.ConfirmDialog
import dialog.ConfirmDialog as DialogHelper
import logging.AppLog
import app.permission.BluetoothPermissionChecker
import presenter.ScalePresenter as PairNetScalePresenter
import com.tormenix.app.base.PreferenceStore
import styling.style
import sync.UserSyncManager
import users.CurrentUserManager
import util.ViewUtils

/**
 * 目录：
 * 1. 初始化、生命周期与广播
 * 2. 配网流程
 * 3. 状态与进度
 * 4. 伴生对象
 */
class PairNetScaleActivity : BaseMvpActivity<PairNetScalePresenter, ScaleView>(), ScaleView {



    private lateinit var wifiStatusTv: TextView
    private lateinit var curWifiName: TextView
    private lateinit var progressText: TextView
    private lateinit var progressBarThree: ProgressWheel
    private lateinit var wifiPairFailIv: ImageView
    private lateinit var resetConnectLy: LinearLayout
    private lateinit var checkNowTv: TextView
    private lateinit var pairNetFailedHintLl: LinearLayout
    private lateinit var pairNetAgainBtn: Button

    private lateinit var torraVelDeviceModel: TorraVelDeviceModel
    /**
     * Progress in units of 360: updateProgress turns it into a percentage, the connecting phase
     * stops at 324 (90%) and the success phase stops at 360 (100%).
     */
    private var progressValue = 0
    private var wifiName = ""
    private var wifiPsw = ""
    /**
     * Starts true and becomes false only after a success code or in onDestroy. While it is true,
     * failure codes and the timeout show the failure screen and the back key finishes the screen.
     */
    private var pairFinished: Boolean = true
    /**
     * Length of the connecting phase. With the 500 ms tick this gives about 80 progress steps
     * before onFinish runs.
     */
    private val pairTimeoutMs = 40_000L
    private val kvStoreLazy by lazy { PreferenceStore.getInstance() }

    /***********************************************************************************************
     *1. 初始化、生命周期与广播
     **********************************************************************************************/
    override fun initView() {
        setContentView(R.layout.activity_pair_net_scale)
        setTitleBar(findViewById(R.id.titleBar))

        titleBar?.apply {
            setTitle(getString(R.string.connect))
            ViewUtils.setTextColor(titleTv, Color.BLACK)
            bottomLineView.visibility = View.VISIBLE
            ViewUtils.setImageResource(backBtn, R.mipmap.title_bar_logo_back_gray)
            setLeftClickListener {
                // wifiPairFailIv shows the failure image and, after success, the success image, so
                // a visible icon means the attempt is over and back just closes. Otherwise the
                // confirm dialog is toggled.
                if (wifiPairFailIv.visibility == View.VISIBLE) {
                    finish()
                } else {
                    toggleLoadingDialog()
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
        progressBarThree.setBarColor(themeColor())
        ViewUtils.setTextColor(progressText, themeColor())
        pairNetAgainBtn.style(
            themeColor(),
            -1,
            16f,
            themeColor(),
        )
        // Before success this button closes the screen. pairSuccessTimer later replaces the
        // listener so that it opens the main screen.
        pairNetAgainBtn.setOnClickListener { finishWithBroadcast(it) }
        checkNowTv.setTextColor(themeColor())
        checkNowTv.setOnClickListener { onPrivacyClick(it) }
    }

    override fun initData() {
        val filter = IntentFilter("com.dravanex.ble.BROADCAST_CONNECTION_STATE")
        // Pairing status codes come in through this local broadcast, with the code in an int
        // extra. connectionStateReceiver interprets them.
        LocalBroadcastManager.getInstance(this).registerReceiver(connectionStateReceiver, filter)

        val bluetoothFilter = IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED)
        // From API 33 the overload with an export flag is used. Older versions only have the
        // two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(bluetoothStateReceiver, bluetoothFilter, Context.RECEIVER_EXPORTED)
        } else {
            registerReceiver(bluetoothStateReceiver, bluetoothFilter)
        }

        // The bundle from newIntent must carry the model under EXTRA_MODEL; without it
        // torraVelDeviceModel stays unset and the isWSPScale() call below throws.
        intent.getBundleExtra(EXTRA_MODEL)?.let { bundle ->
            wifiName = bundle.getString("wifi_name").toString()
            wifiPsw = bundle.getString("wifi_psw").toString()
            bundle.getParcelable<TorraVelDeviceModel>(EXTRA_MODEL)?.let { torraVelDeviceModel = it }
        }
        // Only a masked marker for the password is logged, so the password text never reaches the
        // log.
        AppLog.i(TAG, "$wifiName----${mask(wifiPsw)}")
        curWifiName.text = getString(R.string.wifi_current)
        curWifiName.append(wifiName)

        // Without permission no send is made and only the exception screen opens. This activity
        // stays in the back stack.
        if (BluetoothPermissionChecker.hasPermissions(this)) {
            // WSP scales need the server, OTA and key settings as well. Other scales get only the
            // name and password through the double-decoder adapter.
            if (torraVelDeviceModel.isWSPScale()) {
                startPairWithWifi()
            } else {
                startPairAfterDelay()
            }
        } else {
            startActivity(PairExceptionActivity.createIntent(this))
        }
    }

    override fun createPresenter(): PairNetScalePresenter = PairNetScalePresenter(this)

    /**
     * Back closes the screen only while pairFinished is true. In that case the same local finish
     * broadcast as the retry button is sent first. Otherwise the confirm dialog is toggled.
     */
    override fun onBackPressed() {
        if (pairFinished) {
            LocalBroadcastManager.getInstance(this)
                .sendBroadcast(Intent("broadcast_tip_finish"))
            finish()
        } else {
            toggleLoadingDialog()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(connectionStateReceiver)
        unregisterReceiver(bluetoothStateReceiver)
        // Clearing the flag keeps a late timer onFinish from calling showPairFail on a destroyed
        // screen.
        pairFinished = false
        timeoutTimer.cancel()
        pairSuccessTimer.cancel()
        // Removes the two-second delayed sends and any queued progress messages, so none of them
        // runs after destroy.
        handler.removeCallbacksAndMessages(null)
    }

    override fun onStop() {
        AppLog.i("pairNetScale", "$wifiName----${mask(wifiPsw)}")
        super.onStop()
    }

    private val connectionStateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            if (intent == null) return

            when (intent.action) {
                "com.dravanex.ble.BROADCAST_CONNECTION_STATE" -> {
                    // A missing extra defaults to 0, which falls into the failure list below.
                    val status = intent.getIntExtra("com.dravanex.ble.EXTRA_CONNECTION_STATE", 0)
                    when (status) {
                        // 配网失败的状态
                        -1, 0, 3, 21, 25, 26, 28, 29, 31, 35, 201, 202 -> {
                            AppLog.i(TAG, "配网失败：$status")
                            // A failure code is ignored once a success code has cleared
                            // pairFinished, so a later error cannot overwrite the success screen.
                            if (pairFinished) showPairFail()
                        }
                        // 配网成功
                        22, 34 -> {
                            AppLog.i(TAG, "配网成功")
                            pairFinished = false
                            // The timeout timer is cancelled first so that its onFinish cannot
                            // show failure during the success animation.
                            timeoutTimer.cancel()
                            pairNetFailedHintLl.visibility = View.GONE
                            progressText.visibility = View.VISIBLE
                            // 324 of 360 is 90%. The success timer's message 12 then carries the
                            // wheel from there to 100%.
                            progressValue = 320 + 4
                            pairSuccessTimer.start()
                            // Requires a signed-in user; the !! throws if there is none.
                            val userId = CurrentUserManager.currentUser!!.id
                            val mac = torraVelDeviceModel.mac
                            // Builds a config for the scale's MAC that holds the Wi-Fi name and
                            // sends it for the current user.
                            val configBuilder = DeviceConfigBuilder()
                            val config = configBuilder.createConfig(mac)
                            config.setWifiName(wifiName)
                            config.setModelCode(0)
                            configBuilder.sendConfig(config, userId)
                        }
                        // 保存配网秘钥
                        32 -> {
                            // Reads the key that startPairWithWifi also sent to the scale. An
                            // empty value is only logged, and nothing is synced.
                            val secretKey = kvStoreLazy.getString("secret_key", "")
                            if (TextUtils.isEmpty(secretKey)) {
                                AppLog.w(TAG, "配网秘钥写进数据库时对应信息为空：secretKey:$secretKey")
                                return
                            }
                            val userId = CurrentUserManager.currentUser!!.id
                            val mac = torraVelDeviceModel.mac
                            UserSyncManager.updateWifiSecret(
                                userId.toString(), secretKey, mac
                            )
                        }
                    }
                }
            }
        }
    }

    private val bluetoothStateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            if (intent == null) return
            when (intent.action) {
                BluetoothAdapter.ACTION_STATE_CHANGED -> {
                    val state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0)
                    // Only the switch to off matters here. The exception screen opens with a fade,
                    // but the timers keep running.
                    if (state == BluetoothAdapter.STATE_OFF) {
                        startActivity(PairExceptionActivity.createIntent(this@PairNetScaleActivity))
                        overridePendingTransition(R.anim.alpha_in, R.anim.anim_default_none)
                    }
                }
            }
        }
    }

    /***********************************************************************************************
     *2. 配网流程
     **********************************************************************************************/
    private fun startPairAfterDelay() {
        // Runs through handler, so removeCallbacksAndMessages in onDestroy cancels a send that has
        // not happened yet.
        handler.postDelayed({ sendWifiInfoDoubleDecoder() }, 2_000)
    }

    /** 写入 WiFi 信息配网 */
    private fun sendWifiInfoDoubleDecoder() {
        // If the adapter is null, the elvis branch logs and yields false, and the code falls
        // through to showPairFail.
        val isSendWIFIInfo = DoubleDecoderManager.getInstance().adapter?.sendWifiInfo(
            wifiName, wifiPsw, 3, 4
        ) ?: false.also { AppLog.d(TAG, "doubleDecoderAdapter为null") }
        AppLog.d(TAG, "isSendWIFIInfo:$isSendWIFIInfo")
        if (isSendWIFIInfo) resetToConnecting() else showPairFail()
    }

    //WSP 双模秤配网===开始
    private fun startPairWithWifi() {
        val serverUrl = kvStoreLazy.getString("server_url", "")
        val otaUrl = kvStoreLazy.getString("ota_url", "")
        val secretKey = kvStoreLazy.getString("secret_key", "")
        // If any of the three stored values is empty, pairing fails at once and nothing is sent to
        // the scale.
        if (TextUtils.isEmpty(serverUrl) || TextUtils.isEmpty(otaUrl) || TextUtils.isEmpty(secretKey)) {
            AppLog.w(TAG, "对应信息为空：serverUrl:$serverUrl----otaUrl:$otaUrl----secretKey:${mask(secretKey)}")
            showPairFail()
            return
        }
        AppLog.w(TAG, "对应配网信息：wifiName:$wifiName----wifiPsw:${mask(wifiPsw)}----serverUrl:$serverUrl----otaUrl:$otaUrl----secretKey:${mask(secretKey)}")
        // The adapter is fetched now but used two seconds later in sendWifiInfoWsp, which checks
        // it for null.
        val adapter = DoubleDecoderManager.getInstance().wspAdapter
        val wifiInfo = WSPWiFIInfo().apply {
            ssid = wifiName
            password = wifiPsw
            this.serverUrl = serverUrl
            this.otaUrl = otaUrl
            this.secretKey = secretKey
        }
        handler.postDelayed({ sendWifiInfoWsp(adapter, wifiInfo) }, 2_000)
    }

    private fun sendWifiInfoWsp(adapter: WspAdapter?, WSPWiFIInfo: WSPWiFIInfo) {
        // The send result alone decides the next screen. The actual pairing outcome arrives later
        // as a status code in connectionStateReceiver.
        val isSendWIFIInfo = if (adapter != null) {
            adapter.sendWifiInfo(WSPWiFIInfo)
        } else {
            AppLog.w(TAG, "WSP双模秤配网Adapter为null")
            false
        }
        AppLog.w(TAG, "WSP双模秤配网isSendWIFIInfo:$isSendWIFIInfo")
        if (isSendWIFIInfo) {
            resetToConnecting()
        } else {
            showPairFail()
        }
    }

    //WSP 双模秤配网===结束
    /***********************************************************************************************
     *3. 状态与进度
     **********************************************************************************************/
    private fun resetToConnecting() {
        // Switches the UI to the connecting layout and begins the timed phase. The next status
        // code or the timeout ends it.
        wifiStatusTv.text = getString(R.string.wifi_access_net)
        progressBarThree.setProgress(0)
        wifiPairFailIv.visibility = View.GONE
        pairNetFailedHintLl.visibility = View.GONE
        pairNetAgainBtn.visibility = View.GONE
        progressText.visibility = View.VISIBLE
        resetConnectLy.visibility = View.VISIBLE
        // progressValue is zeroed before message 11 is queued, so the first handled tick shows 0%
        // and then adds a random step.
        progressValue = 0
        updateProgress(0)
        handler.sendEmptyMessage(11)
        // Each tick of this timer queues message 11. If no code arrives within 40 seconds,
        // onFinish shows failure.
        timeoutTimer.start()
    }

    private fun showPairFail() {
        // Setting the flag lets the back key close the screen. Cancelling the timer stops further
        // message-11 ticks.
        pairFinished = true
        timeoutTimer.cancel()
        wifiStatusTv.text = getString(R.string.wifi_device_pair_fail)
        progressBarThree.setProgress(0)
        progressValue = 0
        wifiPairFailIv.visibility = View.VISIBLE
        pairNetFailedHintLl.visibility = View.VISIBLE
        pairNetAgainBtn.visibility = View.VISIBLE
        progressText.visibility = View.GONE
        resetConnectLy.visibility = View.GONE
    }

    private fun updateProgress(progress: Int) {
        // The value is scaled by 360, so 324 becomes round(90.0) = 90 and the text is "90%".
        val text = "${Math.round(progress.toFloat() / 360 * 100)}%"
        val ssb = SpannableStringBuilder(text).apply {
            // All characters except the last are drawn at 36 dp, and the trailing "%" is drawn at
            // 18 dp. This relies on the text always ending in "%".
            setSpan(AbsoluteSizeSpan(36, true), 0, text.length - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            setSpan(AbsoluteSizeSpan(18, true), text.length - 1, text.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        progressText.text = ssb
    }

    /** 日志中隐藏密码与秘钥 */
    private fun mask(value: String?): String = if (value.isNullOrEmpty()) "" else "***"

    private fun onPrivacyClick(view: View) {
        startActivity(PrivacyPolicyActivity.newIntent(this, 8))
    }

    private fun finishWithBroadcast(view: View) {
        // Sends the same local finish broadcast as the back key before closing.
        LocalBroadcastManager.getInstance(this).sendBroadcast(Intent("broadcast_tip_finish"))
        finish()
    }

    //progressBar的handler
    private val handler = Handler { msg ->
        if (msg.what == 11) {
            // Message 11 is the connecting phase. The value is clamped to 324 before it is drawn,
            // so the wheel never passes 90% until success. The random step of 0 to 15 (about 7.5
            // on average) reaches the cap after about 43 ticks, roughly 21 seconds.
            if (progressValue >= 320 + 4) {
                progressValue = 320 + 4
            }
            progressBarThree.setProgress(progressValue)
            updateProgress(progressValue)
            progressValue += randomLazy.nextInt(16)
        }
        if (msg.what == 12) {
            // Message 12 is the success phase, with the value clamped to 360. Starting from 324,
            // the first tick shows 90%, the next shows 360 (100%), and any later ticks stay at
            // 100%.
            if (progressValue >= 320 + 40) {
                progressValue = 320 + 40
            }
            progressBarThree.setProgress(progressValue)
            updateProgress(progressValue)
            progressValue += 36
        }
        // Returning false marks the message as not consumed by this callback.
        false
    }

    private val randomLazy by lazy { java.util.Random() }

    private val timeoutTimer = object : CountDownTimer(pairTimeoutMs, 500) {
        override fun onTick(millisUntilFinished: Long) {
            handler.sendEmptyMessage(11)
        }

        // Failure is shown only if no success code has cleared pairFinished in the meantime.
        override fun onFinish() {
            if (pairFinished) showPairFail()
        }
    }

    /**
     * Gives the success animation about two seconds of message-12 ticks before the final screen
     * appears.
     */
    private val pairSuccessTimer = object : CountDownTimer(2_000, 500) {
        override fun onTick(p0: Long) {
            handler.sendEmptyMessage(12)
        }

        override fun onFinish() {
            // The image view that shows the failure icon now shows the success image. Because it
            // is visible, the title-bar back button now closes the screen.
            wifiPairFailIv.apply {
                visibility = View.VISIBLE
                setBackgroundResource(R.drawable.pair_ok)
            }
            progressText.visibility = View.GONE
            progressBarThree.setProgress(0)
            curWifiName.visibility = View.GONE
            resetConnectLy.visibility = View.GONE
            wifiStatusTv.text = getString(R.string.connection_successful)
            pairNetAgainBtn.apply {
                visibility = View.VISIBLE
                text = getString(R.string.ok)
                // This replaces the retry listener set in initView, so the button now leads to the
                // main screen.
                setOnClickListener { navigateToMain() }
            }
        }
    }

    private fun navigateToMain() {
        // With CLEAR_TOP, an existing main activity in the task has the activities above it
        // removed. This screen is also finished explicitly.
        startActivity(
            MainActivity.newIntent(this, 0).apply {
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            }
        )
        finish()
    }

    private val loadingDialogLazy by lazy {
        // The dialog is built on its first use. Confirming leaves pairing and opens the main
        // screen, whatever state the attempt is in.
        DialogHelper.Builder()
            .setMessage(getString(R.string.wifi_connect_network_back_info))
            .setContext(this)
            .setConfirmListener(object : ConfirmDialog.Listener {
                override fun onConfirm() {
                    navigateToMain()
                }
            }).build()
    }

    private fun toggleLoadingDialog() {
        // The same call opens and closes the dialog, so pressing back twice while connecting shows
        // it and then hides it.
        if (loadingDialogLazy.isShowing) {
            loadingDialogLazy.dismiss()
        } else {
            loadingDialogLazy.show()
        }
    }

    /***********************************************************************************************
     *4. 伴生对象
     **********************************************************************************************/
    companion object {
        private const val TAG = "PairNetScaleActivity"
        private const val EXTRA_MODEL = "extra_model"

        /**
         * The bundle is stored under EXTRA_MODEL. It must also carry the model under that key,
         * plus "wifi_name" and "wifi_psw", which initData reads.
         */
        fun newIntent(context: Context, bundle: Bundle): Intent {
            return Intent(context, PairNetScaleActivity::class.java)
                .putExtra(EXTRA_MODEL, bundle)
        }
    }
}
