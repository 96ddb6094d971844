/*
 * Runs a two-step weighing screen over Bluetooth. Live readings arrive through showWeight, which
 * updates the large weight text and a pulsing animation, while stable readings arrive through
 * onMeasured. The first accepted stable reading is kept as a baseline and the next one is compared
 * with it. When they differ by at least 2, the scanner and Bluetooth are released, the comparison
 * is shown and the record presenter saves it; otherwise a dialog asks for a new weighing. Three
 * mask views mark the current step, and a delayed runnable on a handler stops the animation when
 * only zero weights arrive.
 */
package com.tormenix.app.measure.view.view

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.tormenix.app.R
import com.tormenix.app.measure.model.MeasuredDataModel
import com.tormenix.app.system.model.ble.ScanDevice
import app.lorvetor.PeltaRoPresenter
import app.lorvetor.SimpleMeasureView
import base.BaseBindingActivity
import ble.EvreVikView
import ble.BleMeasurePresenter
import ble.BleScannerController
import bluetooth.BluetoothDialogHelper
import dialog.MessageDialog
import result.MeasurementResultView

import java.util.Date

import format.FormatUtils
import weight.WeightConverter
import locale.LocaleNumberUtils
import logging.AppLog
import statusbar.StatusBarHelper
import io.reactivex.Observable
import com.tormenix.app.base.PreferenceStore
import report.MeasureReport
import textstyle.TextStyler as TextStyleUtils
import theme.ColorHelper as ThemeColorUtils
import settings.UnitSettings
import util.DensityUtils
import util.ViewUtils

class HoldEvreVikActivity : BaseBindingActivity<Any>(), EvreVikView, MeasurementResultView, SimpleMeasureView {
    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, HoldEvreVikActivity::class.java)
        }
    }

    /**
     * Weight and timestamp of the last stable reading that passed the filters in onMeasured;
     * showWeight also checks against them, but measures elapsed time from the current clock.
     */
    private var lastWeight: Float = 0f
    private var lastTimeStamp: Long = 0
    /**
     * Second accepted stable reading, set only once firstWeight is non-zero.
     */
    private var latestWeight: Float = 0f
    /**
     * Baseline stable reading; 0 means the first step has not happened yet, which picks the mask
     * step in showWeight and the branch in onMeasured.
     */
    private var firstWeight: Float = 0f
    lateinit var blePresenter: BleMeasurePresenter
    private val recordPresenter by lazy { PeltaRoPresenter(this) }

    lateinit var measuringAnimIv: ImageView
    lateinit var curWeightTv: TextView
    lateinit var bleIv: ImageView
    lateinit var firstMask: View
    lateinit var secondMask: View
    lateinit var thirdMask: View

    private val textSizeDefault = 35
    /**
     * Gives 40, used for units other than pound and stone-pound, which use the default of 35.
     */
    private val textSizeWide = textSizeDefault + 5

    private var currentDialog: Dialog? = null
    private val scanner = BleScannerController(this).apply { setDisplayEnabled(false) }
    val measureAnim: Animation by lazy {
        AnimationUtils.loadAnimation(context, R.anim.measure_anim);
    }
    private fun getMainHandler(): Handler {
        return _mainHandler
    }

    private val _mainHandler: Handler by lazy {
        Handler()
    }

    /**
     * True while live weights may update the text; the timeout runnable sets it false and any
     * non-zero live weight sets it true again.
     */
    private var isRemoveClear = true

    // Stops the measuring animation when no non-zero weight arrives in time
    private val runnable = Runnable {
        isRemoveClear = false
        stopMeasureAnimation()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_hold_baby_measure
    }

    /**
     * Views are bound first so that the lateinit view fields are set before the presenter and
     * scanner start producing callbacks.
     */
    override fun initData() {
        initViews()
        blePresenter = BleMeasurePresenter(this, this)
        blePresenter.registerReceivers()
        blePresenter.setSilent(true)
        val tag = HoldEvreVikActivity::class.java.simpleName
        scanner.setOwnerTag(tag)
        scanner.start()
    }

    override fun initViews() {
        getTitleBar()?.apply {
            ViewUtils.setIcon(backBtn, R.mipmap.title_bar_logo_back)
            setTitle(getString(R.string.baby_mode))
            // Labels longer than 8 characters are cut to their first 8 plus "..", so a
            // 12-character label shows as 10 characters.
            setRightText(getString(R.string.baby_remeasure_weight).let {
                if (it.length > 8) {
                    it.substring(0, 8) + ".."
                } else {
                    it
                }
            })
            setOnRightTextClickListener { _ ->
                MessageDialog.Builder()
                    .messageRes(R.string.confirm_re_weight)
                    .attach(context)
                    .buttonTextIds(R.string.cancel, R.string.sure)
                    .listener {
                        // Only the listener value 1 restarts the weighing; any other value leaves
                        // the current readings in place.
                        if (it == 1) {
                            resetMeasure()
                        }
                    }
                    .build().show()
            }
            setRightTextColor(Color.WHITE)
            ViewUtils.setTitleBarBackground(this, getThemeColor())
        }

        findViewById<RelativeLayout>(R.id.head_rl).background = createHeadBackground()

        findViewById<ImageView>(R.id.circleIv).apply {
            val gradientDrawable = GradientDrawable()
            gradientDrawable.shape = GradientDrawable.OVAL
            gradientDrawable.setStroke(DensityUtils.dp2px(context, 1), Color.WHITE)
            background = gradientDrawable
        }

        measuringAnimIv = findViewById(R.id.measuringAnimIv)
        curWeightTv = findViewById(R.id.curWeightTv)
        curWeightTv.apply {
            TextStyleUtils.style(this, 35f, Color.WHITE)
            TextStyleUtils.setStyledText(
                this,
                "— —",
                textSizeWide, Color.WHITE, "", 18
            )
        }
        bleIv = findViewById(R.id.bleIv)
        firstMask = findViewById(R.id.first_mask)
        secondMask = findViewById(R.id.second_mask)
        thirdMask = findViewById(R.id.third_mask)
        // Step 1 starts active: its mask is hidden and the other two stay visible.
        setMaskVisibility(1)
    }

    /**
     * Builds a top-to-bottom gradient with five evenly spaced stops. The first four are the theme
     * color, so the fade happens only over the last quarter, into the theme color ANDed with
     * 0x99ffffff, which keeps RGB and turns an opaque alpha of 0xFF into 0x99.
     */
    private fun createHeadBackground(): GradientDrawable {
        return GradientDrawable(
            GradientDrawable.Orientation.TOP_BOTTOM,
            intArrayOf(
                getThemeColor(),
                getThemeColor(),
                getThemeColor(),
                getThemeColor(),
                getThemeColor() and 0x99ffffff.toInt()
            )
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        blePresenter.unregister()
        scanner.release()
        // Removing the runnable keeps a pending timeout from touching views after the activity is
        // destroyed.
        getMainHandler().removeCallbacks(runnable)
    }

    override fun onScanRequest() {
        showBluetoothDialog()
    }

    /**
     * The key_ble_is_open preference works as a once-only flag: the dialog is shown only while it
     * is false, it is set true here, and hideProgress sets it false again. The animation is reset
     * in every case.
     */
    private fun showBluetoothDialog() {
        resetMeasureAnimation()
        val isOpenBle = PreferenceStore.getInstance().getBoolean("key_ble_is_open", false)
        AppLog.d(
            HoldEvreVikActivity::class.java.simpleName,
            "蓝牙未开启:isOpenBle:---------" + isOpenBle
        )
        if (!isOpenBle) {
            PreferenceStore.getInstance().edit()
                .putBoolean("key_ble_is_open", true).apply()
            currentDialog = BluetoothDialogHelper.createBluetoothDialog(this)
            if (currentDialog != null) {
                if (!currentDialog!!.isShowing) {
                    currentDialog!!.show()
                }
            }
        }
    }

    override fun startIntent(intent: Intent) {
        startActivity(intent)
    }

    override fun onReportData(data: MeasureReport, shouldSale: Boolean) {
    }

    override fun stopMeasure() {
        showBluetoothDialog()
    }

    override fun clearData() {
    }

    override fun onBluetoothStateChanged(isEnabled: Int) {
    }

    override fun isBleEnabled(): Observable<Boolean> {
        // Always reports Bluetooth as disabled to whoever asks this view.
        return Observable.just(false)
    }

    override fun onScanFinished() {

    }

    override fun showBleIcon() {
        bleIv.visibility = View.VISIBLE
    }

    override fun onSyncError() {
    }

    override fun getViewContext(): Context {
        return this
    }

    /**
     * Pound and stone-pound values are shown as formatted at the default size; other units pass
     * through LocaleNumberUtils and use the wider size.
     */
    private fun showWeightText(weight: Float, accuracyFlag: Int) {
        if (UnitSettings.isLbUnit() || UnitSettings.isStLbUnit()) {
            val formatWeight = FormatUtils.toText(
                WeightConverter.format(
                    accuracyFlag, weight, UnitSettings.getWeightUnit()
                )
            )
            TextStyleUtils.setText(curWeightTv, formatWeight, textSizeDefault, Color.WHITE, 18)
        } else {
            val formatWeight = FormatUtils.toText(
                WeightConverter.format(
                    accuracyFlag, weight, UnitSettings.getWeightUnit()
                )
            )
            val formatWeight2 = LocaleNumberUtils.localize(formatWeight, context)
            TextStyleUtils.setText(curWeightTv, formatWeight2, textSizeWide, Color.WHITE, 18)
        }
    }

    /**
     * Shows all three masks, then hides the one for the given step; an index outside 1 to 3 leaves
     * every mask visible.
     */
    private fun setMaskVisibility(index: Int) {
        firstMask.visibility = View.VISIBLE
        secondMask.visibility = View.VISIBLE
        thirdMask.visibility = View.VISIBLE
        when (index) {
            1 -> firstMask.visibility = View.GONE
            2 -> secondMask.visibility = View.GONE
            3 -> thirdMask.visibility = View.GONE
        }
    }

    override fun notifyDataChanged() {
    }

    override fun showProgress() {
    }

    override fun showResult(
        allowSharing: Boolean,
        measuredData: MeasuredDataModel,
        isShareAfter: Boolean
    ) {
        super.showResult(allowSharing, measuredData, isShareAfter)
    }

    override fun onScanStop() {
        bleIv.visibility = View.GONE
        // Clears the scanner history and asks for permissions again only when the presenter
        // reports that sync has started; the animation is reset in every case.
        scanner.clearHistory()
        if (blePresenter.isSyncStarted()) {
            scanner.checkAndRequestPermissions()
        }
        resetMeasureAnimation()
    }

    override fun initStatusBar() {
        StatusBarHelper.with(this).transparentStatusBar().statusBarColor(ThemeColorUtils.get(context)).statusBarDarkFont(false).fitsSystemWindows(true).keyboardEnable(true).init()
    }

    override fun startMeasureAnim() {
        measuringAnimIv.startAnimation(measureAnim)
        // Also blanks the text to the placeholder; showWeight then overwrites it in the same call
        // while isRemoveClear is true.
        curWeightTv.text = "— —"
    }

    override fun onSyncStart() {
    }

    override fun onSyncEnd() {
    }

    override fun hideProgress() {
        // Clears the flag that showBluetoothDialog sets, so a later scan request can show the
        // dialog again.
        PreferenceStore.getInstance().edit()
            .putBoolean("key_ble_is_open", false).apply()
    }

    override fun clearView() {
        super.clearView()
    }

    override fun onStateReset() {
    }

    override fun onMeasured(data: MeasuredDataModel) {
        val weight = data.weight
        // A zero weight never counts as a measurement and changes no state.
        if (weight == 0f) {
            AppLog.log(HoldEvreVikActivity::class.java.simpleName, "测量数据为0，直接返回")
            return
        }
        // Drops repeated stable weights reported within a short time
        if ((lastWeight == weight && data.timeStamp - lastTimeStamp < 3000) ||
            data.timeStamp - lastTimeStamp < 1000 ||
            (firstWeight > 0f && lastWeight == weight && data.timeStamp - lastTimeStamp < 6000)
        ) {
            // Any reading under 1000 ms after the last accepted one is dropped; the same weight is
            // dropped under 3000 ms, or under 6000 ms once a baseline exists. With the last
            // reading at 12.3 and 10000 ms, 12.3 at 14500 ms passes before a baseline but is
            // dropped after one, and any weight at 10800 ms is dropped.
            AppLog.log(HoldEvreVikActivity::class.java.simpleName, "短时间内连续回调相同的稳定体重，舍去")
            return
        }
        lastWeight = weight
        lastTimeStamp = data.timeStamp
        // The animation stops on every accepted reading, the baseline included.
        stopMeasureAnimation()
        if (firstWeight == 0f) {
            firstWeight = weight
        } else {
            latestWeight = weight
            val distWeight = kotlin.math.abs(firstWeight - weight)
            // A gap under 2 in the raw weight value is rejected. A baseline of 60 and a second
            // reading of 61.5 give 1.5 and the dialog, while 63.5 gives 3.5 and is saved. Any call
            // of the dialog listener resets to step 1.
            if (distWeight < 2f) {
                MessageDialog.Builder()
                    .messageRes(R.string.baby_is_invalid_data_tips)
                    .setColors(getThemeColor())
                    .buttonTextIds(R.string.sure)
                    .context(context)
                    .listener {
                        resetMeasure()
                    }
                    .build().show()
            } else {
                // The second step ends the session: scanning stops and the Bluetooth link is
                // released before the result is shown.
                scanner.stopScan()

                blePresenter.releaseBle()

                if (UnitSettings.isLbUnit() || UnitSettings.isStLbUnit()) {
                    // Formats latestWeight against firstWeight, passing the same accuracy flag for
                    // both.
                    val str = FormatUtils.toText(
                        WeightConverter.compare(
                            data.accuracyFlag, latestWeight,
                            data.accuracyFlag, firstWeight,
                            UnitSettings.getWeightUnit()
                        )
                    )
                    val formatWeight = str
                    TextStyleUtils.setText(curWeightTv, formatWeight, textSizeDefault, Color.WHITE, 18)
                } else {
                    val str = FormatUtils.toText(
                        WeightConverter.compare(
                            data.accuracyFlag, latestWeight,
                            data.accuracyFlag, firstWeight,
                            UnitSettings.getWeightUnit()
                        )
                    )

                    val formatWeight = LocaleNumberUtils.localize(str, context)
                    TextStyleUtils.setText(curWeightTv, formatWeight, textSizeWide, Color.WHITE, 18)
                }
                // Saves the absolute gap together with the measured data.
                recordPresenter.savePeltaRo(this, distWeight, data)
            }
            // Step 3 is marked after either outcome, even when the dialog asks for a new weighing.
            setMaskVisibility(3)
        }
    }

    override fun getReportData(): MeasureReport? {
        return null
    }

    override fun refreshView() {
        super.refreshView()
    }

    override fun showEmptyState() {
        Toast.makeText(this, R.string.BLEError, Toast.LENGTH_SHORT).apply {
            show()
        }
        bleIv.visibility = View.GONE
    }

    override fun resetAnim() {
        resetMeasureAnimation()
    }

    override fun onErrorMessage(msg: String) {
    }

    override fun showMeasuredData(measuredData: MeasuredDataModel) {
        super.showMeasuredData(measuredData)
    }

    override fun showStatus(status: Int) {
        super.showStatus(status)
    }

    override fun resetView() {
        super.resetView()
    }

    override fun cancelMeasureAnim() {
        measureAnim.cancel()
    }

    override fun onPauseSync() {
    }

    override fun restartPage() {
        // Relaunches this activity with its own intent and finishes the current instance.
        startActivity(intent)
        finish()
    }

    /**
     * Clears only the baseline and the second reading. lastWeight and lastTimeStamp stay, so the
     * 1000 ms and 3000 ms rules in onMeasured still apply against the last reading, while the 6000
     * ms rule is off until a new baseline exists.
     */
    private fun resetMeasure() {
        firstWeight = 0f
        latestWeight = 0f
        setMaskVisibility(1)
        scanner.checkAndRequestPermissions()
        blePresenter.checkBluetoothAndStart()
        curWeightTv.text = "— —"
    }

    private fun resetMeasureAnimation() {
        measuringAnimIv.clearAnimation()
        measuringAnimIv.setBackgroundResource(R.drawable.measureing_anim_image)
    }

    override fun onScanDevice(device: ScanDevice) {
        // When the presenter accepts the device, the scan stops; otherwise the scanner history is
        // cleared.
        if (blePresenter.connectScannedDevice(device)) {
            scanner.stopScan()
        } else {
            scanner.clearHistory()
        }
    }

    override fun onResume() {
        super.onResume()
        scanner.startPeriodicScan()
        blePresenter.checkBluetoothAndStart()
    }

    override fun showWeight(weight: Float, stable: Boolean, accuracyFlag: Int, isWeightMode: Boolean) {
        // Skips a live weight equal to lastWeight within 3000 ms of lastTimeStamp, measured
        // against the current clock.
        if (weight == lastWeight && Date().time - lastTimeStamp < 3000) {
            return
        }
        // Every call arms the 3000 ms timeout, and a non-zero weight removes it at once. Only a
        // run of zero weights lets it fire, which stops the animation and stops further text
        // updates.
        getMainHandler().postDelayed(runnable, 3000)
        if (weight != 0f) {
            AppLog.d(
                HoldEvreVikActivity::class.java.simpleName,
                "移除清除动画行为"
            )
            isRemoveClear = true
            getMainHandler().removeCallbacks(runnable)
            startMeasureAnim()
        }
        if (isRemoveClear) {
            // The mask step follows the baseline: step 1 before it exists, step 2 after.
            if (firstWeight == 0f) {
                setMaskVisibility(1)
            } else {
                setMaskVisibility(2)
            }
            showWeightText(weight, accuracyFlag)
        }
    }

    private fun stopMeasureAnimation() {
        cancelMeasureAnim()
        resetMeasureAnimation()
    }

    override fun onProgressChanged(step: Int) {
    }

    override fun onPause() {
        super.onPause()
        // Mirrors onResume: the link is released and the scanner paused, and onResume later
        // restarts periodic scanning and checks Bluetooth again.
        blePresenter.releaseBle()
        scanner.pause()
        bleIv.visibility = View.GONE
    }
}
