/*
 * Runs a Bluetooth scan through the presenter in bind mode, shows each device it finds in a wave
 * view, and hands the device the user taps to the presenter to bind. The flow depends on
 * BaseApplication.isPrivacyAccepted(). When it is accepted, a local broadcast receiver is
 * registered and a full-screen weighing prompt is shown with connecting turned off; the first
 * scanned device turns connecting on, fades the prompt out and restores the normal title bar. When
 * it is not accepted, the prompt is hidden at once and connecting is on from the start. Scanning
 * stops in onStop and starts again in onRestart, and onDestroy clears the wave, releases the
 * presenter and unregisters the receiver under the same privacy check.
 */
package com.torravel.foreign.measure.view.view

import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.LinearLayout

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import base.lib.mvp.view.MvpActivity
import base.lib.mvp.view.TitleBarViews

import com.torravel.foreign.base.BaseApplication
import com.torravel.foreign.base.dialog.GlobalDialogActivity
import com.torravel.foreign.domain.utils.log.Logger
import com.torravel.foreign.presenter.device.BindDevicePresenter
import com.torravel.foreign.presenter.device.BindDeviceView
import com.torravel.foreign.utils.toast.ToastUtils
import com.torravel.foreign.utils.display.DensityUtils
import com.torravel.foreign.main.view.activity.MainActivity
import com.torravel.foreign.measure.widget.BleWaveView
import com.torravel.foreign.other.widget.dialog.ConfirmDialog
import com.torravel.foreign.system.model.ble.ScanDevice
import com.torravel.foreign.system.view.activity.BleDetectionDescActivity
import com.dravanex.quataza.R
import com.dravanex.qnble.utils.BleUtils

import org.jetbrains.anko.alignParentBottom
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.below
import org.jetbrains.anko.centerHorizontally
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout

class BindDeviceActivity: MvpActivity<BindDevicePresenter, BindDeviceView>(), BindDeviceView {
    /**
     * Both lateinit views are assigned only in initLayout; initData, the scan callbacks and
     * onDestroy read them, so any of those running first would throw.
     */
    lateinit var bleWaveView: BleWaveView
     lateinit var tipsLl: LinearLayout

    /**
     * When true, the left button of the restored title bar reopens MainActivity on tab 0 with
     * FLAG_ACTIVITY_CLEAR_TOP before finishing; the X button used while the prompt is showing only
     * finishes.
     */
    private var isBackMainActivity = true

    companion object {
        /**
         * The flag travels as the "is_back_main_activity" extra, which initData reads back with
         * the same key.
         */
        fun getCallIntent(context: Context, isBackMainActivity: Boolean = true): Intent {
            return Intent(context, BindDeviceActivity::class.java).putExtra("is_back_main_activity", isBackMainActivity)
        }

    }

    override fun initData() {

        // A missing extra falls back to true, matching the default of getCallIntent.
        isBackMainActivity = intent.getBooleanExtra("is_back_main_activity",true)
        // The receiver is registered only under this condition, and onDestroy unregisters it only
        // under the same condition.
        if (BaseApplication.isPrivacyAccepted()) {
            val intentFilter = IntentFilter()
            intentFilter.addAction("broadcast_scan_over_time")
            intentFilter.addAction("broadcast_re_search")
            intentFilter.addAction("broadcast_ble_detection")
            intentFilter.addAction("broadcast_ble_finish")

            LocalBroadcastManager.getInstance(this).registerReceiver(receiver, intentFilter)
        }

        // The presenter is set to bind mode and tagged before the scan begins; this is the only
        // scan start on first launch, since onRestart runs only after a stop.
        presenter.setBindMode(true)
        presenter.setScanTag("bind_device_activity_scan")
        presenter.startScan()
        // With privacy accepted the prompt stays up and the title bar is stripped; otherwise the
        // prompt is removed without animation and the full title bar is set up here.
        if (BaseApplication.isPrivacyAccepted()) {
            setTipsVisible(true)
        } else {
            tipsLl.visibility = View.GONE
            titleBar.apply {
                title(context.resources.getString(R.string.bind_device))

                bottomLineView.visibility = View.VISIBLE
                rightIv.visibility = View.VISIBLE
                backBtn.imageResource = R.mipmap.title_bar_logo_back_gray
                onLeftClick {
                    if (isBackMainActivity){
                        //回到主界面的 首页
                        startActivity(MainActivity.createTabIntent(context, 0).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
                    }
                    finish()
                }
            }

        }
    }
    /**
     * Built when the activity is constructed, so connecting starts off exactly when privacy is
     * accepted; onDeviceScanned switches it on later in that case.
     */
    override val presenter: BindDevicePresenter = BindDevicePresenter(this).apply {
        setConnectEnabled(!BaseApplication.isPrivacyAccepted())
    }

    override fun initLayout() {
        relativeLayout {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            backgroundColor = Color.WHITE
            // The title bar comes from a factory in the base library and takes the activity's
            // theme color.
            val bar = ankoView(TitleBarViews.TITLE_BAR_FACTORY, themeColor) {
                title(context.resources.getString(R.string.bind_device))

                onLeftClick {
                    if (isBackMainActivity){
                        //回到主界面的 首页
                        startActivity(MainActivity.createTabIntent(context, 0).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
                    }
                    finish()
                }
            }
            bar.id = R.id.titleBar
            bar.applyThemeColor(themeColor)
            bar.layoutParams.height = bar.TITLE_BAR_HEIGHT
            // When backBtnFlag is false, the back button gets a listener that only finishes the
            // activity.
            if (!bar.backBtnFlag) {
                bar.backBtn.setOnClickListener { finish() }
            }
            // The bar is stored in titleBar so the below(titleBar) rules and the later title bar
            // changes refer to this same view.
            titleBar = bar

            // The wave fills the area between the title bar and the bottom edge.
            bleWaveView = BleWaveView(context, themeColor).lparams(matchParent, matchParent) {
                alignParentBottom()
                below(titleBar)
            }
            // Tapping a device in the wave passes that ScanDevice straight to
            // presenter.bindDevice.
            bleWaveView.clickListener = { device ->
                presenter.bindDevice(device)
            }
            addView(bleWaveView)

            // A centred hint sits 10dp below the title bar, on top of the wave.
            textView{
                setText(getString(R.string.step_or_light))
            }.lparams(){
                topMargin = DensityUtils.dpToPx(10f)
                centerHorizontally()
                below(titleBar)
            }


            // The prompt is added after the wave and the hint inside the RelativeLayout, so it is
            // drawn above them; its white background hides both while it is visible.
            tipsLl = verticalLayout{
                backgroundColor = Color.WHITE
                textView{
                    text = context.getString(R.string.device_weightup_title)
                    setTextSize(30f)
                    textColor = resources.getColor(R.color.color1)
                }.lparams(){
                    topMargin = DensityUtils.dpToPx(80f)
                    gravity = Gravity.CENTER_HORIZONTAL
                }
                imageView{
                    // The frame animation starts as soon as the drawable is set.
                    imageResource = R.drawable.anim_plz_weight
                    (drawable as AnimationDrawable).start()
                }.lparams{
                    topMargin = DensityUtils.dpToPx(45f)
                    gravity = Gravity.CENTER_HORIZONTAL
                }

            }.lparams(matchParent, matchParent){
                below(titleBar)
                // sets the gravity of the enclosing RelativeLayout
                gravity = Gravity.CENTER_HORIZONTAL
            }
        }
    }

    override fun stopBleWave() {
        bleWaveView.stopWave()
    }


    /**
     * 显示提示
     */
    private fun setTipsVisible(isVisible: Boolean) {
        // Showing the prompt clears the title, hides the bottom line and right icon, and turns the
        // back button into an X that only finishes.
        if (isVisible) {
            tipsLl.visibility = android.view.View.VISIBLE
            titleBar.apply {
                title("")
                bottomLineView.visibility = View.GONE
                rightIv.visibility = View.GONE
                backBtn.imageResource = R.drawable.icon_back_x
                backBtn.setOnClickListener {
                    finish()
                }
            }
        } else {
            // Hiding runs a fade-out. The title bar is restored when the fade starts, and the
            // prompt is set to GONE when it ends.
            startTipsAnimation(tipsLl, R.anim.alpha_out, object : Animation.AnimationListener {
                override fun onAnimationRepeat(animation: Animation?) {

                }

                override fun onAnimationEnd(animation: Animation?) {
                    tipsLl.visibility = View.GONE
                }

                override fun onAnimationStart(animation: Animation?) {
                    titleBar.apply {
                        title(context.resources.getString(R.string.bind_device))
                        bottomLineView.visibility = View.VISIBLE
                        rightIv.visibility = View.VISIBLE
                        backBtn.imageResource = R.mipmap.title_bar_logo_back_gray
                        onLeftClick {
                            if (isBackMainActivity){
                                //回到主界面的 首页
                                startActivity(MainActivity.createTabIntent(context, 0).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
                            }
                            finish() }
                    }
                }

            })
        }
    }

    /**
     * Handles local broadcasts: one restarts the scan, one opens a dialog on scan timeout, and two
     * close this screen.
     */
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent != null) {
                when (intent.action) {
                    "broadcast_re_search" -> {
                        //重新搜索
                        presenter.restartScan()

                    }
                    "broadcast_scan_over_time" -> {
                        // The dialog activity is opened with the value 2 and this screen stays
                        // open.
                        startIntent(GlobalDialogActivity.getCallIntent(this@BindDeviceActivity, 2))

                    }
                    "broadcast_ble_detection" -> {
                        // Opens the Bluetooth detection description screen and closes this one.
                        startIntent(BleDetectionDescActivity.getCallIntent(this@BindDeviceActivity))
                        finish()
                    }
                    "broadcast_ble_finish" -> {
                        finish()
                    }
                }
            }
        }

    }


    /**
     * Once the prompt is GONE, the call returns at once, so devices scanned after the first fade
     * has finished trigger no new animation.
     */
    private fun startTipsAnimation(view: android.view.View, animId: Int, listener: Animation.AnimationListener) {
        if (view.visibility == android.view.View.GONE) {
            return
        }
        val anim = AnimationUtils.loadAnimation(this, animId)
        anim.fillAfter = true // 动画结束时保持动画结束状态
        anim.setAnimationListener(listener)
        // The animation is set on the view as well as started, so it stays attached and keeps its
        // last frame through fillAfter.
        view.animation = anim
        view.startAnimation(anim)
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Release is wrapped in try so that an exception from it cannot skip the unregister below.
        bleWaveView.clearWave()
        try {
            presenter.release()
        } catch (e:Exception){
            e.printStackTrace()
        }
        if (BaseApplication.isPrivacyAccepted()) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver)
        }
        Logger.log("退出绑定设备界面")

    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onRestart() {
        super.onRestart()
        // This pairs with stopScan in onStop, so scanning resumes when the user comes back to a
        // stopped screen.
        presenter.startScan()
    }

    override fun onStop() {
        super.onStop()
        presenter.stopScan()
    }

    override fun jumpToMain() {
        // Sends "initial_data_close" to local listeners, then brings MainActivity to tab 0,
        // clearing the activities above it, and closes this screen.
        LocalBroadcastManager.getInstance(this).sendBroadcast(Intent("initial_data_close"))
        val intent = MainActivity.createTabIntent(this, 0)
        startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
        finish()
    }

    override fun startIntent(intent: Intent) {
        // This picks the startIntent implementation from the BindDeviceView interface rather than
        // the one from the activity base class.
        super<BindDeviceView>.startIntent(intent)
    }


    override fun showBluetoothOffDialog() {
        // A null adapter means the device has no Bluetooth, so only a toast is shown and the wave
        // is left running.
        val bluetoothAdapter = BleUtils.getBluetoothAdapter(this)
        if (bluetoothAdapter == null) {
            ToastUtils.showToast(this, R.string.current_device_not_support_bluetooth)
            return
        }

        // The dialog is built once and reused on later calls; its button calls enable() on the
        // adapter.
        if (bluetoothDialog == null) {
            bluetoothDialog = ConfirmDialog.Builder().run {
                message(R.string.BLEPoweredOff)
                onlyOkButton(R.string.sure)
                cancelable(this@BindDeviceActivity)
                editItemClickListener { bluetoothAdapter.enable() }
                build()
            }
        }
        // show() is skipped while the dialog is already showing, but the wave is cleared either
        // way.
        bluetoothDialog?.let {
            if (!it.isShowing)
                bluetoothDialog?.show()
        }
        bleWaveView.clearWave()

    }

    /**
     * 蓝牙提示框
     */
    private var bluetoothDialog: Dialog? = null


    /**
     * 发现了设备
     */
    override fun onDeviceScanned(scanDevice: ScanDevice) {
        // Each scanned device goes to the wave. In the privacy-accepted case, the first one also
        // turns connecting on and starts fading out the prompt.
        bleWaveView.addDevice(scanDevice)
        if (BaseApplication.isPrivacyAccepted()) {
            presenter.setConnectEnabled(true)
            synchronized(this) {
                setTipsVisible(false)
            }
        }
    }


    /**
     * Scan state changes and scan completion need no handling on this screen.
     */
    override fun onScanStateChanged(state: Int) {
    }

    override fun onScanOver() {

    }
}
