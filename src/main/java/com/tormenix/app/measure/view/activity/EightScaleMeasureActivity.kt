/*
 * Shows a looping animation and a live weight readout while the scale measures, and closes itself
 * when the measurement ends. initViews registers a MeasureManager callback that drives the screen.
 * Weight changes redraw the readout. Finish, cancel, prepare and confirm events all route to
 * finishMeasure. A zero weight queues a three-second delayed message on the main-thread handler
 * that also closes the screen, and any newer reading cancels it. A screen-dim wake lock is held
 * between onResume and onPause, and a local broadcast can close the screen from elsewhere.
 */
package com.tormenix.app.measure.view.activity

import broadcast.LocalBroadcastManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.Looper
import android.os.PowerManager
import android.view.View
import com.tormenix.app.R
import com.tormenix.app.measure.model.MeasuredDataModel
import databinding.ActivityEightScaleMeasureBinding
import weight.WeightConverter
import weight.WeightFormatter
import base.BaseBindingActivity
import locale.LocaleFormatter
import settings.UnitSettings
import callback.MeasureCallback
import measure.MeasureManager
import color.ColorResolver
import textstyle.TextStyler
import immersion.ImmersionBar
import reactive.Observable

class EightScaleMeasureActivity : BaseBindingActivity<ActivityEightScaleMeasureBinding>() {

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, EightScaleMeasureActivity::class.java)
        }
    }

    private var wakeLock: PowerManager.WakeLock? = null

    // Message 100 closes the measure screen once the delay has passed
    private val handler = Handler(Looper.getMainLooper()) { msg ->
        when (msg?.what) {
            100 -> finishMeasure()
        }
        false
    }

    override fun getLayoutId(): Int = R.layout.activity_eight_scale_measure

    override fun applyBackgroundColor() {
        binding?.backgroundView?.setBackgroundColor(themeColor)
    }

    override fun setupView() {
        val viewBinding = ActivityEightScaleMeasureBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        bindBinding(viewBinding)
    }

    override fun initViews() {
        binding?.lottieView?.visibility = View.VISIBLE
        binding?.lottieView?.clearAnimation()
        binding?.lottieView?.setImageAssetsFolder("eight_scale/")
        binding?.lottieView?.setAnimation("eight_scale.json")
        binding?.lottieView?.loop(true)
        binding?.closeButton?.setOnClickListener { finishMeasure() }

        MeasureManager.addCallback(object : MeasureCallback {
            override fun onMeasureFinished(data: MeasuredDataModel) {
                finishMeasure()
            }

            override fun onPrepare(): Observable<Boolean> {
                finishMeasure()
                return Observable.just(true)
            }

            override fun onCancel() {
                finishMeasure()
            }

            override fun onWeightChanged(weight: Float, unit: Int) {
                updateWeight(weight, unit)
                // Each reading clears the pending close first, so only a weight that stays at zero
                // for a full 3000 ms closes the screen. For example, readings of 0 then 0 restart
                // the timer, and a reading of 0 then 62.5 cancels it.
                handler.removeMessages(100)
                if (weight == 0f) {
                    handler.sendEmptyMessageDelayed(100, 3000)
                }
            }

            override fun onConfirm(): Observable<Boolean> {
                finishMeasure()
                return Observable.just(true)
            }

            override fun onReady() {
                // The animation is loaded and set to loop above, but it only starts playing once
                // the scale reports ready.
                binding?.lottieView?.playAnimation()
            }

            override fun onIdle() {}
        })

        val powerManager = getSystemService(Context.POWER_SERVICE) as PowerManager
        // The lock is only created here. It is acquired in onResume and released in onPause.
        wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "QUATAZA:wake_lock_tag")
        LocalBroadcastManager.getInstance(this).registerReceiver(
            finishReceiver,
            IntentFilter("broadcast_finish_measure_anim")
        )
    }

    /**
     * This closes the screen without finishMeasure, so no measure-finish broadcast is sent and the
     * MeasureManager measuring flag is left as it is.
     */
    private val finishReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            if (intent?.action == "broadcast_finish_measure_anim") {
                finish()
            }
        }
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .transparentBar()
            .statusBarColor(ColorResolver.resolve(context))
            .statusBarDarkFont(false)
            .fitsSystemWindows(true)
            .keyboardEnable(true)
            .init()
    }

    /**
     * finish() only schedules the close, so the steps after it still run. They clear the pending
     * timeout, mark MeasureManager as not measuring, and announce the end through a local
     * broadcast.
     */
    private fun finishMeasure() {
        finish()
        handler.removeMessages(100)
        MeasureManager.setMeasuring(false)
        LocalBroadcastManager.getInstance(context).sendBroadcast(Intent("broadcast_measure_finish"))
        overridePendingTransition(R.anim.anim_default_none, R.anim.alpha_out)
    }

    /**
     * The reading is converted from sourceUnit into the user's chosen unit. In stone-and-pound
     * mode, "st:lb" is appended to the converted text for the imperial formatter. Otherwise, the
     * metric string is localized. Both paths style weightText with the same arguments.
     */
    fun updateWeight(weight: Float, sourceUnit: Int) {
        if (UnitSettings.isStLbUnit()) {
            val displayWeight = WeightFormatter.formatImperial(
                WeightConverter.convert(sourceUnit, weight, UnitSettings.weightUnit).text + "st:lb"
            )
            binding?.weightText?.let { TextStyler.applyStyle(it, displayWeight, 55, -1, 18) }
        } else {
            val displayWeight = LocaleFormatter.format(
                WeightFormatter.formatMetric(
                    WeightConverter.convert(sourceUnit, weight, UnitSettings.weightUnit)
                ),
                context
            )
            binding?.weightText?.let { TextStyler.applyStyle(it, displayWeight, 55, -1, 18) }
        }
    }

    /**
     * Back presses are ignored without calling super. The screen can only close through the close
     * button, a measure callback, the zero-weight timeout or the finish broadcast.
     */
    override fun onBackPressed() {
    }

    override fun onDestroy() {
        super.onDestroy()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(finishReceiver)
        // A null token removes every pending message, including a zero-weight close that is still
        // queued.
        handler.removeCallbacksAndMessages(null)
    }

    override fun onPause() {
        super.onPause()
        // The lock may already have been released by its timeout
        wakeLock?.let { if (it.isHeld) it.release() }
    }

    override fun onResume() {
        super.onResume()
        // The timeout releases the lock after 600000 ms, ten minutes, even if onPause never runs.
        wakeLock?.acquire(600000)
    }
}
