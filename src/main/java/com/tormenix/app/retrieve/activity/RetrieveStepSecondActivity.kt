/*
 * Collects gender, birthday and height for the second account-retrieval step, saves them in
 * PreferenceStore and passes them to RetrievePresenter.navigate(1, ...). Birthday and height come
 * from picker dialogs built on first tap. Their selection listeners, set in initView, write the
 * chosen values back into the binding and the height field. Gender is read from manIv's selected
 * state, which setSexSelected keeps opposite to womanIv. goToNextStep, part of RetrieveView, opens
 * the third step.
 */
package com.tormenix.app.retrieve.activity

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import com.tormenix.app.R
import dateutil.DateUtils
import logging.AppLog
import unitconvert.UnitConverter
import databinding.ActivityRetrieveStep2Binding
import com.tormenix.app.base.PreferenceStore
import settings.UnitSettings
import drawable.DrawableUtils
import toast.ToastUtils
import ui.picker.HeightPickerDialog
import base.BaseBindingActivity
import util.ViewUtils
import util.ListUtils
import retrievemvp.RetrieveParam
import retrievemvp.RetrievePresenter
import retrievemvp.RetrieveView
import pickerdialog.DatePickerDialog
import java.util.Date

// 找回账号 — 步骤 2（性别/生日/身高），职责：采集基础信息、保存到本地并调用 presenter.navigate(1, params)。
class RetrieveStepSecondActivity : BaseBindingActivity<ActivityRetrieveStep2Binding>(), View.OnClickListener, RetrieveView {

    /**
     * Built on the first birthday tap and reused after that, so settings applied at build time
     * stay fixed.
     */
    private var birthdayDialog: Dialog? = null
    /**
     * The builder keeps the date listener set in initView, before any dialog is built from it.
     */
    private var birthdayPicker: DatePickerDialog.Builder = DatePickerDialog.Builder()
    private var heightDialog: Dialog? = null
    private val heightPicker: HeightPickerDialog.Builder = HeightPickerDialog.Builder()
    private val presenter: RetrievePresenter = RetrievePresenter(this)
    private val userPrefs: PreferenceStore = PreferenceStore.getInstance()
    /**
     * Height in whole centimetres as a string. It stays empty until a height is picked, and the
     * next button will not proceed while it is empty.
     */
    private var height = ""

    companion object {
        fun newIntent(context: Context): Intent {
            return Intent(context, RetrieveStepSecondActivity::class.java)
        }

        /**
         * The text written here is what the next button checks and saves as the birthday.
         */
        private fun updateBirthday(activity: RetrieveStepSecondActivity, date: Date) {
            activity.binding?.birthdayTv?.text = DateUtils.format(date)
        }

        // Values above 11 are centimetres, otherwise feet plus half-inch steps
        private fun updateHeight(activity: RetrieveStepSecondActivity, first: Int, second: Int) {
            // For example, first=170 shows "170cm" and stores "170". With first=5 and second=7,
            // second counts half-inches, so 3.5 inches goes to formatInches and toCentimeters.
            if (first > 11) {
                activity.binding?.heightEt?.text = first.toString() + "cm"
                activity.height = first.toString()
            } else {
                activity.binding?.heightEt?.text = first.toString() + "'" +
                        UnitConverter.formatInches(second / 2f) + "\""
                // toInt() truncates, so any fraction of a centimetre is dropped.
                activity.height = "" + UnitConverter.toCentimeters(first, second / 2f).toInt()
            }
        }
    }

    override fun initBackground() {
        binding?.nextBtn?.background = DrawableUtils.solid(themeColor)
    }

    override fun initBinding() {
        val inflate = ActivityRetrieveStep2Binding.inflate(layoutInflater)
        setContentView(inflate.root)
        binding = inflate
    }

    override fun getLayoutId(): Int {
        return R.layout.retrieve_step2_activity
    }

    override fun initView() {
        // titleBar!! throws if the base class has not set titleBar before initView runs.
        titleBar!!.setTitle(getString(R.string.retrieve_account_title) + getString(R.string.retrieve_account_step_second))
        binding?.manLay?.setOnClickListener(this)
        binding?.womanLay?.setOnClickListener(this)
        binding?.birthdayTv?.setOnClickListener(this)
        binding?.heightEt?.setOnClickListener(this)
        binding?.nextBtn?.setOnClickListener(this)
        birthdayPicker.setOnDateSelectedListener { date: Date -> updateBirthday(this@RetrieveStepSecondActivity, date) }
        heightPicker.setOnHeightSelectedListener(){first,second->updateHeight(this@RetrieveStepSecondActivity, first, second)}
        // Man is preselected, so gender always has a value when the next button is pressed.
        setSexSelected(true)
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun onClick(view: View?) {
        var gender: String?
        when (view?.id) {
            R.id.birthday_tv -> {
                // The theme colour is read only when the dialog is first built.
                if (this.birthdayDialog == null) {
                    this.birthdayDialog = this.birthdayPicker.setListener(this)
                        .setThemeColor(themeColor)
                        .build()
                }
                this.birthdayDialog!!.show()
            }
            R.id.step2_manLay -> {
                setSexSelected(true)
            }
            R.id.step2_womanLay -> {
                setSexSelected(false)
            }
            R.id.heightEt -> {
                // The unit is read on every tap but used only on the first build. A unit change
                // after the first opening does not change the dialog title.
                val rulerMode = UnitSettings.getHeightUnit()
                if (this.heightDialog == null) {
                    this.heightDialog = this.heightPicker.setTitle(rulerMode)
                        .setThemeColor(themeColor)
                        .setListener(this)
                        .build()
                }
                this.heightDialog!!.show()
            }
            R.id.retrieve_step2_btn -> {
                val toString = binding?.birthdayTv?.text.toString()
                // Gender is encoded as "1" for man and "0" for any other state.
                gender = if (binding?.manIv?.isSelected == true) "1" else "0"
                // Birthday is checked before height, so only the first missing field gets a toast.
                if (TextUtils.isEmpty(toString)) {
                    ToastUtils.show(context(), getString(R.string.RegisterViewController_birthdayIsEmpty))
                    return
                } else if (TextUtils.isEmpty(this.height)) {
                    ToastUtils.show(context(), getString(R.string.RegisterViewController_heightIsEmpty))
                    return
                } else {
                    // The same three values go to the presenter and to the preference keys below.
                    val params = ListUtils.fromArray(RetrieveParam("gender", gender), RetrieveParam("birthday", toString), RetrieveParam("height", this.height))
                    // apply() writes in the background. The values are saved before navigate is
                    // called, whatever the presenter does with them.
                    userPrefs.editor()
                        .putString("KEY_USER_GENDER", gender)
                        .putString("KEY_USER_BIRTHDAY", toString)
                        .putString("KEY_USER_HEIGHT", this.height)
                        .apply()
                    presenter.navigate(1, params)
                }
            }
            else -> {
                AppLog.d("StepSecond", "null")
            }
        }
    }

    /**
     * Passing true selects man and false selects woman. Each call sets both text colours and both
     * isSelected flags, so exactly one side is marked.
     */
    fun setSexSelected(flag: Boolean) {
        if (flag) {
            binding?.manTv?.let { ViewUtils.setTextColor(it, resources.getColor(R.color.sex_blue_man)) }
            binding?.womanTv?.let { ViewUtils.setTextColor(it, resources.getColor(R.color.color_gray_999999)) }
            binding?.manIv?.isSelected = true
            binding?.womanIv?.isSelected = false
            return
        }
        binding?.manTv?.let { ViewUtils.setTextColor(it, resources.getColor(R.color.color_gray_999999)) }
        binding?.womanTv?.let { ViewUtils.setTextColor(it, resources.getColor(R.color.sex_blue_woman)) }
        binding?.manIv?.isSelected = false
        binding?.womanIv?.isSelected = true
    }

    override fun context(): Context {
        return context
    }

    /**
     * Called through RetrieveView to move on to step three.
     */
    override fun goToNextStep() {
        navigateTo(RetrieveStepThirdActivity.newIntent(this@RetrieveStepSecondActivity))
    }
}
