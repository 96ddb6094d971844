/*
 * Shows the result of a Bluetooth detection run and lets the user either retry or report a
 * failure. The launching intent carries a success flag and a check code. On success the screen is
 * set up directly; otherwise the presenter loads error text for that code and calls back into
 * showDetectionFailure. Reporting shows a progress dialog, uploads through CloudUploader, then
 * either sends the returned key and error code to the presenter for logged-in users or goes
 * straight to onUploadSuccess. The back button, system back, the confirm button and upload success
 * all relaunch BleDetectionDescActivity with FLAG_ACTIVITY_CLEAR_TOP.
 */
package com.torravel.foreign.system.view.activity

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.torravel.foreign.base.CloudUploader
import com.torravel.foreign.base.ui.activity.BaseActivity
import com.torravel.foreign.domain.base.log.Logger
import com.torravel.foreign.domain.account.cache.AccountCache
import com.torravel.foreign.util.drawable.DrawableUtils
import com.torravel.foreign.util.toast.ToastUtils
import com.torravel.foreign.detection.presenter.impl.DetectionPresenter
import com.torravel.foreign.detection.view.api.DetectionResultView
import com.dravanex.quataza.R
import com.dravanex.qnble.b.e_2
import lib.common.view.ext.simpleBg
import com.qiniu.android.storage.UpCompletionHandler

class BleDetectionResultActivity: BaseActivity(), DetectionResultView {


    companion object {
        /**
         * These extra keys must match the ones read in initViews. A missing success flag reads as
         * false and a missing code as 0, so a bare intent takes the failure path with code 0.
         */
        fun createIntent(context: Context, success: Boolean, checkCode: Int): Intent {
            return Intent(context, BleDetectionResultActivity::class.java)
                    .putExtra("flag_success", success)
                    .putExtra("flag_check_code", checkCode)
        }
    }

    lateinit var exception_reasons_title_tv: TextView
    lateinit var exception_reasons_tv: TextView
    lateinit var fix_title_tv: TextView
    lateinit var mReDetectionBtn: Button
    lateinit var mReportDetectionBtn: Button
    lateinit var mBleDetectionStateIv: ImageView
    lateinit var mBleDetectionStateTv: TextView
    lateinit var mCheckCodeTV: TextView
    lateinit var mShowErrorTV: TextView

    /**
     * Built lazily on the first report click, so successful runs never create it. It is
     * cancelable, and dismissing it does not cancel the upload started in the click handler.
     */
    val progressDialog: Dialog by lazy {
        val dialog = Dialog(context, R.style.progress_dialog)
        dialog.setContentView(R.layout.progress_dialog)
        dialog.setCancelable(true)
        dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        val tvMsg: View = dialog.findViewById(R.id.id_tv_loadingmsg)
        (tvMsg as TextView).setText(context.getString(R.string.HistoryViewController_loading))
        dialog
    }

    private val presenter: DetectionPresenter by lazy { DetectionPresenter(this) }
    private val domain: AccountCache by lazy { AccountCache() }

    override fun getContext3(): Context {
        return this
    }

    override fun initViews() {
        getTitleBar()?.run {
            backBtn.setBackgroundResource(R.drawable.icon_back_x)
            backBtn.setOnClickListener {
                // Clear-top brings back an existing description screen instead of stacking a new
                // copy on top of this one.
                launchActivity(BleDetectionDescActivity.createIntent(this.context).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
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

        mReDetectionBtn.simpleBg(-1, R.color.color_gray_333333, 16f, R.color.color_gray_333333, 80)
        mReportDetectionBtn.background = DrawableUtils.createButtonBackground(getThemeColor())

        // For example, success=false with checkCode=3 calls presenter.loadErrorInfo(context, 3),
        // and the result views stay unfilled until showDetectionFailure runs.
        val success = intent.getBooleanExtra("flag_success", false)
        val checkCode = intent.getIntExtra("flag_check_code", 0)
        if (success) {
            showSuccessState()
        } else {
            presenter.loadErrorInfo(context, checkCode)
        }
    }

    private fun showSuccessState() {
        mBleDetectionStateTv.text = getString(R.string.ble_detection_success)
        mBleDetectionStateIv.background = resources.getDrawable(R.drawable.ble_detection_success)
        mReDetectionBtn.visibility = View.GONE
        mCheckCodeTV.visibility = View.GONE
        mShowErrorTV.visibility = View.GONE
        exception_reasons_title_tv.visibility = View.GONE
        exception_reasons_tv.visibility = View.GONE
        fix_title_tv.visibility = View.GONE
        // In the success state the report button is reused as a confirm button that leaves for the
        // description screen.
        mReportDetectionBtn.text = getString(R.string.sure)
        mReportDetectionBtn.setOnClickListener {
            launchActivity(BleDetectionDescActivity.createIntent(mReportDetectionBtn.context).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
        }
    }

    override fun onUploadFailure() {
        ToastUtils.show(context, R.string.upload_failure)
    }

    override fun onUploadSuccess() {
        ToastUtils.show(context, R.string.upload_success)
        // The upload handler also calls this directly when no account is logged in, so guests skip
        // the presenter step.
        CloudUploader.clear()
        launchActivity(BleDetectionDescActivity.createIntent(context).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
    }

    override fun showDetectionFailure(reasonMsg: String, errorFix: String, errorCode: Int) {
        mBleDetectionStateTv.text = getString(R.string.ble_detection_failure)
        // Unlike the success state, the state icon is hidden here rather than given a new
        // drawable.
        mBleDetectionStateIv.visibility = View.GONE
        // An errorCode of 12 is turned into the string "12" and placed into the error_code
        // template.
        mCheckCodeTV.text = String.format(getString(R.string.error_code), errorCode.toString())
        mShowErrorTV.text = errorFix
        exception_reasons_tv.text = reasonMsg
        mReDetectionBtn.visibility = View.VISIBLE
        mReDetectionBtn.text = getString(R.string.DetectionViewController_reMeasurement)
        mReDetectionBtn.setOnClickListener {
            launchActivity(BleDetectionActivity.createIntent(mReDetectionBtn.context))
        }
        mReportDetectionBtn.text = getString(R.string.report_error_detection)
        mReportDetectionBtn.setOnClickListener {
            progressDialog.show()
            // The handler body is wrapped in runOnUiThread, so dismissing the dialog and showing
            // toasts happen on the main thread whichever thread invokes the callback.
            CloudUploader.upload(UpCompletionHandler { key, info, response ->
                runOnUiThread {
                    progressDialog.dismiss()
                    // A null info and a non-OK info both end in the upload_failure toast, but only
                    // the non-OK case writes info.error to the log.
                    if(info != null) {
                        if(info.isOK){
                            if(domain.isLoggedIn()) {
                                // The key is read from the upload response JSON and sent along
                                // with the error code captured when this screen was filled.
                                presenter.uploadLog(response.getString("key"), errorCode)
                            } else {
                                onUploadSuccess()
                            }
                        } else {
                            Logger.log("\u84dd\u7259\u5f02\u5e38\u65e5\u5fd7\u4e0a\u4f20\u5931\u8d25\uff0c\u539f\u56e0\u4e3a\uff1a${info.error}")
                            ToastUtils.show(mReportDetectionBtn.context, R.string.upload_failure)
                        }
                    } else {
                        ToastUtils.show(mReportDetectionBtn.context, R.string.upload_failure)
                    }
                }

            })
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_ble_detection_result
    }

    /**
     * super is not called, so back never just finishes this activity; it always returns to the
     * description screen through clear-top.
     */
    override fun onBackPressed() {
        launchActivity(BleDetectionDescActivity.createIntent(context).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
    }

    override fun onDestroy() {
        super.onDestroy()
        e_2.b(false)
        e_2.c()
    }

}
