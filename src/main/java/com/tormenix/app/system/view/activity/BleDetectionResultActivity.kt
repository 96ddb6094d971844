/*
 * Shows the result of a BLE detection run that another screen passes in through two intent extras.
 * initView binds every view field first and then picks a branch: success shows a confirm screen,
 * while failure hands the check code to the presenter. showDetectionFailure is the view-contract
 * method that fills in the failure reason, fix text and code, and it turns the second button into
 * a log upload. The upload sets a debug preference, registers a listener and starts the upload. On
 * success it clears the flag, dismisses the dialog and returns to the description screen.
 */
package com.tormenix.app.system.view.activity

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import java.lang.ref.WeakReference
import base.BaseBindingActivity
import binding.ActivityBleDetectionResultBinding
import message.LambdaClickListener
import com.tormenix.app.R
import com.tormenix.app.base.BleDebugLogger
import com.tormenix.app.base.UploadTracker
import contract.BleDetectionResultView
import detection.DetectionStateHolder
import drawable.DrawableUtils
import com.tormenix.app.base.PreferenceStore
import presenter.BleDetectionResultPresenter
import textstyle.TextStyler
import toast.ToastUtils
import util.ViewUtils
import base.getContext

class BleDetectionResultActivity : BaseBindingActivity<ActivityBleDetectionResultBinding>(), BleDetectionResultView {

    /**
     * These are assigned only in initView, so any display method that runs earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var exception_reasons_title_tv: TextView
    lateinit var exception_reasons_tv: TextView
    lateinit var fix_title_tv: TextView
    lateinit var mReDetectionBtn: Button
    lateinit var mReportDetectionBtn: Button
    lateinit var mBleDetectionStateIv: ImageView
    lateinit var mBleDetectionStateTv: TextView
    lateinit var mShowErrorTV: TextView
    lateinit var mCheckCodeTV: TextView

    private val detectionStateHolder by lazy { DetectionStateHolder() }
    /**
     * The dialog is built on first show and reused after that; the window!! call throws if the
     * dialog has no window.
     */
    val progressDialog: Dialog by lazy {
        val dialog = Dialog(getContext(), R.style.progress_dialog)
        dialog.setContentView(R.layout.progress_dialog)
        dialog.setCancelable(true)
        dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.findViewById<TextView>(R.id.id_tv_loadingmsg).text = getContext().getString(R.string.HistoryViewController_loading)
        dialog
    }

    companion object {
        /**
         * The extra keys must match those read in initView; for example, newIntent(ctx, false, 3)
         * takes the failure branch with check code 3.
         */
        fun newIntent(context: Context, success: Boolean, checkCode: Int): Intent {
            return Intent(context, BleDetectionResultActivity::class.java)
                .putExtra("flag_success", success)
                .putExtra("flag_check_code", checkCode)
        }
    }

    /**
     * The presenter gets this activity as its view and is created on first use, after initView has
     * bound the views.
     */
    private val presenter by lazy { BleDetectionResultPresenter(this) }

    override val context: Context get() = this

    override fun getLayoutId(): Int = R.layout.activity_ble_detection_result

    override fun showDetectionFailure(reasonMsg: String, errorFix: String, errorCode: Int) {
        mBleDetectionStateTv.text = getString(R.string.ble_detection_failure)
        mBleDetectionStateIv.visibility = View.GONE
        // The code is turned into a string before it is substituted into the error_code format, so
        // 3 becomes "3".
        mCheckCodeTV.text = String.format(getString(R.string.error_code), errorCode.toString())
        mShowErrorTV.text = errorFix
        exception_reasons_tv.text = reasonMsg
        mReDetectionBtn.visibility = View.VISIBLE
        mReDetectionBtn.text = getString(R.string.DetectionViewController_reMeasurement)

        // Retry starts the detection screen again rather than finishing this one.
        mReDetectionBtn.setOnClickListener(LambdaClickListener {
            navigateTo(BleDetectionActivity.newIntent(mReDetectionBtn.context)
            )
        })

        mReportDetectionBtn.text = getString(R.string.report_error_detection)

        mReportDetectionBtn.setOnClickListener(LambdaClickListener {
            progressDialog.show()
            // The debug flag stays on until the helper reports that it has finished
            val activityRef = WeakReference(this@BleDetectionResultActivity)
            // The listener is registered before the flag is set and the upload starts, so a quick
            // success callback is not missed.
            BleDebugLogger.setUploadListener(object : BleDebugLogger.UploadListener {
                override fun onUploadSuccess() {
                    // The flag is cleared before the activity lookup, so it is reset even when the
                    // screen is already gone.
                    PreferenceStore.get()
                        .edit()
                        .putBoolean("key_ble_debug_enable", false)
                        .apply()
                    val activity = activityRef.get() ?: return
                    activity.runOnUiThread {
                        // The UI work is skipped when the activity is finishing or destroyed, so
                        // the code never touches a dialog or view of a dead window.
                        if (activity.isFinishing || activity.isDestroyed) return@runOnUiThread
                        activity.progressDialog.dismiss()
                        activity.onUploadSuccess()
                    }
                }
            })
            // The flag is set to true just before uploadLog and stays on until the success
            // callback turns it off.
            PreferenceStore.get()
                .edit()
                .putBoolean(
                    "key_ble_debug_enable", true
                )
                .apply()
            BleDebugLogger.uploadLog()
        })
    }

    override fun initView() {
        // titleBar may be null, and then no back handling is set up here.
        titleBar?.run {
            ViewUtils.setImageRes(backBtn, R.drawable.icon_back_x)
            backBtn.setOnClickListener {
                navigateTo(
                    BleDetectionDescActivity.newIntent(context).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                )
            }
        }

        exception_reasons_title_tv = findViewById(R.id.exception_reasons_title_tv)
        exception_reasons_tv = findViewById(R.id.exception_reasons_tv)
        fix_title_tv = findViewById(R.id.fix_title_tv)
        mReDetectionBtn = findViewById(R.id.re_detection_btn)
        mReportDetectionBtn = findViewById(R.id.report_detection_btn)
        mBleDetectionStateIv = findViewById(R.id.ble_detection_state_iv)
        mBleDetectionStateTv = findViewById(R.id.ble_detection_state_tv)
        mCheckCodeTV = findViewById(R.id.checkCodeTV)
        mShowErrorTV = findViewById(R.id.showErrorTV)

        TextStyler.styleButton(mReDetectionBtn, Color.WHITE, R.color.color_gray_333333, 16f, R.color.color_gray_333333, 80)

        mReportDetectionBtn.background = DrawableUtils.createButtonBackground(getActivityContext())

        // Missing extras default to failure with check code 0.
        val success = intent.getBooleanExtra("flag_success", false)
        val checkCode = intent.getIntExtra("flag_check_code", 0)
        if (success) {
            showSuccess()
        } else {
            presenter.showCheckCode(getContext(), checkCode)
        }
    }

    /**
     * The failure-only views are hidden, and the report button is reused as a confirm button.
     */
    private fun showSuccess() {
        mBleDetectionStateTv.text = getString(R.string.ble_detection_success)
        mBleDetectionStateIv.background = resources.getDrawable(R.drawable.ble_detection_success)
        mReDetectionBtn.visibility = View.GONE
        mCheckCodeTV.visibility = View.GONE
        mShowErrorTV.visibility = View.GONE
        exception_reasons_title_tv.visibility = View.GONE
        exception_reasons_tv.visibility = View.GONE
        fix_title_tv.visibility = View.GONE
        mReportDetectionBtn.text = getString(R.string.sure)
        mReportDetectionBtn.setOnClickListener(LambdaClickListener {
            navigateTo(
                BleDetectionDescActivity.newIntent(mReportDetectionBtn.context).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            )
        })
    }

    /**
     * Shows a toast, records the upload with UploadTracker, and then returns to the description
     * screen.
     */
    fun onUploadSuccess() {
        ToastUtils.showToast(getContext(), R.string.upload_success)
        UploadTracker.onUploaded()
        navigateTo(
            BleDetectionDescActivity.newIntent(getContext())
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        )
    }

    /**
     * super is not called. Back navigates to the description screen with CLEAR_TOP, which removes
     * the activities above it from the stack.
     */
    override fun onBackPressed() {
        navigateTo(
            BleDetectionDescActivity.newIntent(getContext()).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        )
    }

}
