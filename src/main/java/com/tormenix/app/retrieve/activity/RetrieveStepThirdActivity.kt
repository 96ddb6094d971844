/*
 * Reads a weight from a ruler for the third retrieval step and converts it to kilograms. The next
 * button saves it under KEY_USER_WEIGHT and sends it through presenter.navigate(2, ...). The
 * ruler's value-change listener is the only place weight is written. goToNextStep opens step four.
 */
package com.tormenix.app.retrieve.activity

import android.content.Context
import android.content.Intent
import android.view.View
import com.tormenix.app.R
import databinding.ActivityRetrieveStep3Binding
import unitconvert.UnitConverter
import com.tormenix.app.base.PreferenceStore
import settings.UnitSettings
import drawable.DrawableUtils
import logging.AppLog
import base.BaseBindingActivity
import util.ListUtils
import retrievemvp.RetrieveParam
import retrievemvp.RetrievePresenter
import retrievemvp.RetrieveView

// 找回账号 — 步骤 3（体重 → 保存 -> 调用 presenter.navigate(2)）。
class RetrieveStepThirdActivity : BaseBindingActivity<ActivityRetrieveStep3Binding>(), View.OnClickListener, RetrieveView {

    private val presenter: RetrievePresenter = RetrievePresenter(this)
    /**
     * This lower bound is given to the ruler before refresh.
     */
    private val minValue = 60F
    private val maxValue = 200
    private val tickSpacing = 2
    /**
     * Weight in kilograms. It stays 0 until the ruler reports a value, and the next button does
     * not check it.
     */
    private var weight: Float = 0f

    companion object {
        fun newIntent(context: Context): Intent {
            return Intent(context, RetrieveStepThirdActivity::class.java)
        }

        private fun updateWeight(activity: RetrieveStepThirdActivity, number: Float) {
            // Jin are halved, so a reading of 120 stores 60. Kilograms are kept as they are. Any
            // other unit goes through UnitConverter.toKg.
            if (UnitSettings.isJin()) {
                activity.weight = number / 2f
            } else if (UnitSettings.isKg()) {
                activity.weight = number
            } else {
                activity.weight = UnitConverter.toKg(number)
            }
        }
    }

    override fun initBackground() {
        binding?.nextBtn?.background = DrawableUtils.solid(themeColor)
    }

    override fun initBinding() {
        val inflate = ActivityRetrieveStep3Binding.inflate(layoutInflater)
        setContentView(inflate.root)
        binding = inflate
    }

    override fun getLayoutId(): Int {
        return R.layout.retrieve_step3_activity
    }

    override fun initView() {
        titleBar!!.setTitle(getString(R.string.retrieve_account_title) + getString(R.string.retrieve_account_step_third))
        binding?.ruler?.setThemeColor(themeColor)
        binding?.ruler?.setValueColor(themeColor)
        // Settings are applied before refresh so the ruler redraws with them.
        binding?.ruler?.setMinValue(minValue)
        binding?.ruler?.setUnit(UnitSettings.unitName(context))
        binding?.ruler?.refresh()
        // Each reported value is converted by updateWeight before it is stored.
        binding?.ruler?.setValueChangeListener { value->updateWeight(this,value) }
        binding?.nextBtn?.setOnClickListener(this)
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.retrieve_step3_btn -> {
                // The value is stored as Float.toString, so 60 becomes "60.0". The same string is
                // sent as the weight parameter.
                PreferenceStore.getInstance().editor()
                    .putString("KEY_USER_WEIGHT", weight.toString())
                    .apply()
                // Step index 2 identifies this screen to the presenter.
                presenter.navigate(2,ListUtils.singleton(RetrieveParam("weight", weight.toString()+"")))
            }
            else -> {
                AppLog.d("StepSecond", "null")
            }
        }
    }

    override fun context(): Context {
        return context
    }

    /**
     * Called through RetrieveView to move on to step four.
     */
    override fun goToNextStep() {
        navigateTo(RetrieveStepFourActivity.newIntent(this))
    }
}
