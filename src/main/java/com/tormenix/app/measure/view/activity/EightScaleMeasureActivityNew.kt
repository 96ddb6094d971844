/*
 * Shows a looping measuring animation with the live weight from the scale, and closes itself when
 * measuring ends or the weight stops changing. setupViews configures the views and registers a
 * MeasureCallback with MeasureManager. Each of its events either redraws the weight text or calls
 * finishMeasure. A main-looper handler carries delayed messages 100 and 200, which also end the
 * screen. onResume schedules a firmware-update check and takes a ten-minute screen-dim wake lock,
 * which onPause releases. Other code can close the screen through the local broadcast
 * "broadcast_finish_measure_anim".
 */
package com.tormenix.app.measure.view.activity

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.Looper
import android.os.PowerManager
import android.util.Log
import android.view.View
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.tormenix.app.R
import com.tormenix.app.measure.model.MeasuredDataModel
import com.tormenix.app.measure.struct.OtaUpgradeInfo
import com.tormenix.app.system.view.activity.SelleLorOtaActivity
import reactive.ResultStream
import base.BaseBindingActivity
import databinding.EightScaleMeasureBinding
import converter.UnitTextConverter
import settings.UnitSettings
import callback.MeasureCallback
import scale.SelleLorManager
import measure.MeasureManager
import toast.ToastUtils
import weight.WeightCalculator
import weight.WeightFormatter
import ota.OtaInfoStore
import dialog.UpdateDialog
import textstyle.TextStyler

class EightScaleMeasureActivityNew : BaseBindingActivity<EightScaleMeasureBinding>() {
    companion object {
        /**
         * Builds the launch intent, attaching the upgrade info, which may be null, under the
         * "ota_upgrade_info" extra.
         */
        fun createIntent(context: Context, info: OtaUpgradeInfo?): Intent {
            return Intent(context, EightScaleMeasureActivityNew::class.java).apply {
                putExtra("ota_upgrade_info", info)
            }
        }
    }

    /**
     * Created in setupViews, acquired in onResume with a timeout, and released in onPause only if
     * still held.
     */
    private var wakeLock: PowerManager.WakeLock?  = null
    private val finishReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent?.action == "broadcast_finish_measure_anim") {
                finish()
            }
        }
    }
    /**
     * finish() only schedules destruction, so the cleanup below still runs. Pending stop timers
     * are cancelled, the shared measuring flag is cleared and "broadcast_measure_finish" is sent.
     * Several callbacks and timers can reach this method, and each call sends the broadcast again.
     */
    private fun finishMeasure() {
        finish()
        handler.removeMessages(100)
        handler.removeMessages(200)
        MeasureManager.setMeasuring(false)
        LocalBroadcastManager.getInstance(context).sendBroadcast(Intent("broadcast_measure_finish"))
        overridePendingTransition(R.anim.anim_default_none, R.anim.alpha_out)
    }
    // 100: weight back to zero, 200: no weight update; both close the screen
    private val handler = Handler(Looper.getMainLooper()) {
        // Only messages handled here end the screen. Runnables posted with postDelayed run
        // directly and never reach this callback. Returning false leaves the message unconsumed.
        if (it?.what == 100 || it?.what == 200) {
            finishMeasure()
        }
        false
    }
    override fun getLayoutId(): Int = R.layout.activity_eight_scale_measure_new
    private var updateDialog: UpdateDialog? = null
    /**
     * Any dismissal, whichever button was pressed, sets RESULT_OK.
     */
    private fun onUpdateDialogDismissed(dialog: DialogInterface) {
        setResult(Activity.RESULT_OK)
    }
    /**
     * On confirm, the connected scale's scaleVer is compared with the versionCode in OtaInfoStore,
     * using 0 when no device is connected. For example, scaleVer 12 and versionCode 12 gives the
     * "latest" toast and stops. With no device, the OTA screen opens whenever versionCode is above
     * 0. The OTA intent is built from the info passed in, not from the store.
     */
    private fun showUpdateDialog(info: OtaUpgradeInfo) {
        updateDialog = UpdateDialog(
            context,
            accentColor(),
            "${info.latestFirmwareVersion} ${getString(R.string.new_firmware_version_hint)}",
            info.content,
            R.string.not_updating_yet,
            R.string.update_now,
            confirmListener = {
                setResult(Activity.RESULT_OK)
                val scaleInfo = SelleLorManager.currentDevice()?.scaleInfo
                val volume = if (scaleInfo != null) {
                    scaleInfo.scaleVer
                } else {
                    0
                }
                val t = OtaInfoStore.latestInfo()!!
                if (volume >= t.versionCode) {
                    ToastUtils.show(context, getString(R.string.version_is_latest))
                    return@UpdateDialog
                }

                openActivity(SelleLorOtaActivity.OtaIntentFactory.createIntent(context, info.firmwareUrl, info.checksum, info.versionCode))
            },
            dismissListener = ::onUpdateDialogDismissed)
    }
    /**
     * updateDialog is never set back to null, so the dialog is built and shown at most once per
     * activity instance. If the store has no info, nothing happens.
     */
    private  fun checkUpdate() {
        val info = OtaInfoStore.latestInfo()
        Log.e("dev_log", info.toString())
        if (info != null && updateDialog == null) {
            showUpdateDialog(info)
            updateDialog?.show()
        }
    }

    override fun updateTextColor() {
        binding()?.weightText?.setTextColor(accentColor())
    }

    override fun setupViews() {
        binding()?.animationView?.run { visibility = View.VISIBLE }
        binding()?.animationView?.run { clearAnimation() }
        binding()?.animationView?.run { setImageAssetsFolder("eight_scale/") }
        binding()?.animationView?.run { setAnimation("eight_measure_new.json") }
        binding()?.animationView?.run { loop(true) }
        binding()?.titleBar?.run { leftTv?.setOnClickListener({ finishMeasure() }) }
        // The empty listener consumes taps on the mask so they do not reach the views beneath it.
        binding()?.run { maskView?.setOnClickListener({ }) }
        // Start, confirm, measure-end and data-received events all close the screen. Only weight
        // changes and readiness keep it open.
        MeasureManager.setCallback(object : MeasureCallback {
            override fun onStartMeasure(): ResultStream<Boolean> {
                finishMeasure()
                return ResultStream.just(true)
            }

            override fun onMeasureEnd() {
                finishMeasure()
            }

            private fun resetAnimation() {
                binding()?.run { resultImage }?.visibility = View.GONE
                binding()?.run { animationView }?.playAnimation()
            }

            // The result image is shown briefly, and the stop timers are cancelled. After 500 ms
            // it is hidden again and the animation replays.
            override fun onReady() {
                binding()?.run { resultImage }?.visibility = View.VISIBLE
                handler.removeMessages(100)
                handler.removeMessages(200)
                handler.postDelayed({
                    resetAnimation()
                }, 500)
            }

            override fun onReset() {
            }

            override fun onConfirm(): ResultStream<Boolean> {
                finishMeasure()
                return ResultStream.just(true)
            }

            // Each reading restarts the 3-second no-update timer, 200. A zero reading also arms
            // timer 100 without removing an earlier one, and a nonzero reading cancels it. For
            // example, a reading of 0 followed by 3 s of silence ends the screen.
            override fun onWeightChanged(weight: Float, unit: Int) {
                updateWeight(weight, unit)
                handler.removeMessages(200)
                handler.sendEmptyMessageDelayed(200, 3000)
                if (weight == 0f) {
                    handler.sendEmptyMessageDelayed(100, 3000)
                } else {
                    handler.removeMessages(100)
                }
            }

            override fun onDataReceived(dataModel: MeasuredDataModel) {
                finishMeasure()
            }
        })
        // The dim wake lock keeps the screen on during measuring. It is only created here, so
        // onResume before setupViews would skip acquiring it.
        wakeLock = (getSystemService(android.content.Context.POWER_SERVICE) as PowerManager).newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "ExampleApp:wake_lock_tag");
        LocalBroadcastManager.getInstance(this).registerReceiver(
            finishReceiver,
            IntentFilter("broadcast_finish_measure_anim")
        )
    }

    override fun loadData() {
    }

    override fun setupContentView() {
        val eightScaleMeasureNewBinding = EightScaleMeasureBinding.inflate(layoutInflater)
        setContentView(eightScaleMeasureNewBinding.root)
        bindBinding(eightScaleMeasureNewBinding)
    }

    /**
     * Back presses are swallowed, so the title bar's left button is the user's way out.
     */
    override fun onBackPressed() {
    }
    override fun onDestroy() {
        super.onDestroy()
        // This also drops pending postDelayed runnables, such as the delayed checkUpdate and the
        // animation reset.
        handler.removeCallbacksAndMessages(null)
        LocalBroadcastManager.getInstance(this).unregisterReceiver(finishReceiver)
    }

    override fun onPause() {
        super.onPause()
        wakeLock?.let { if (it.isHeld) it.release() }
    }

    override fun onResume() {
        super.onResume()
        handler.postDelayed({
            checkUpdate()
        }, 500)
        // The timeout releases the lock automatically after ten minutes, even if onPause never
        // runs.
        wakeLock?.acquire(10 * 60 * 1000L /*10 minutes*/)
    }

    /**
     * WeightCalculator converts the weight from the scale's unit to the user's chosen unit. The
     * stone branch appends "st:lb" before formatting. The other branch formats the text and
     * converts it with the context.
     */
    fun updateWeight(weight: Float, unit: Int) {
        if (UnitSettings.isStoneUnit()) {
            val str = WeightFormatter.formatStone(WeightCalculator.calculate(unit, weight, UnitSettings.currentUnit()).stoneText()+ "st:lb")
            binding()?.weightText?.run { TextStyler.setText(this, str, 55, accentColor(), 18) }
        } else {
            val str = UnitTextConverter.convert(WeightFormatter.formatText(WeightCalculator.calculate(unit, weight, UnitSettings.currentUnit())), context)
            binding()?.weightText?.run { TextStyler.setText(this, str, 55, accentColor(), 18) }
        }
    }
}
