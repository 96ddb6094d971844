/*
 * Runs the firmware upgrade screen for a SelleLor device. initData reads the download URL, check
 * code and version from the launching intent and passes them to OtaPresenter. The presenter
 * reports back through the SelleLorCallback methods. Progress callbacks refresh the bar and status
 * texts. A failure or a device-measured callback ends the run: it sets finished and replaces the
 * bar with a result icon. The finished flag decides whether a back press asks for confirmation or
 * closes the screen with RESULT_OK.
 */
package com.tormenix.app.system.view.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import base.BaseBindingActivity
import com.dravanex.struct.sellelor.model.SelleLorDevice
import com.tormenix.app.R
import binding.ActivitySelleLorOtaBinding
import dialog.ConfirmDialog
import app.sync.SelleLorCallback
import presenter.OtaPresenter
import util.ViewUtils
import sellelor.SelleLorSdk

class SelleLorOtaActivity : BaseBindingActivity<ActivitySelleLorOtaBinding>(), SelleLorCallback {

    /**
     * Built during construction, so SelleLorSdk.getUser() is read before onCreate. initData reads
     * it again when starting.
     */
    private val otaPresenter: OtaPresenter = OtaPresenter(this, SelleLorSdk.getUser())

    /**
     * Keeps the latest confirmation dialog so onDestroy can dismiss it if it is still showing.
     */
    private var confirmDialog: ConfirmDialog? = null
    /**
     * Set to true by onFailed and onDeviceMeasured; while it is false, back presses only show the
     * dialog and the screen stays open.
     */
    private var finished: Boolean = false

    override fun initLayout() {
        val binding = ActivitySelleLorOtaBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The callbacks below reach views through the nullable binding property, so every view
        // access is null-guarded.
        bindViews(binding)
    }

    override fun initData() {
        super.initData()

        titleBar?.run {
            ViewUtils.setStatusBarColor(this, Color.WHITE)
            setTitle(getString(R.string.upgrade_firmware_title))
            setBarColor(themeColor)
        }

        // The bar starts at 0, and its start, end and text colors all use themeColor.
        binding?.progressBar?.run {
            progress = 0
            setProgressStartColor(themeColor)
            setProgressEndColor(themeColor)
            setProgressTextColor(themeColor)
        }

        // The toolbar arrow goes through onBackPressed, so it follows the same confirm-or-finish
        // rule as the system back key.
        titleBar?.setLeftClickListener { _ -> onBackPressed() }

        // These keys are the ones createIntent writes; a missing string arrives as null, and a
        // missing version reads as 0.
        val otaUrl = intent.getStringExtra("extras_ota_url")
        val otaCheckCode = intent.getStringExtra("extras_ota_check_code")
        val firmwareVersion = intent.getIntExtra("new_firmware_version", 0)

        otaPresenter.start(otaUrl, otaCheckCode, SelleLorSdk.getUser(), firmwareVersion)
    }

    override fun onProgress(p: Int) {
        // View updates are posted with runOnUiThread, so the callback can arrive on another
        // thread; this one labels the phase as updating.
        runOnUiThread {
            binding?.progressBar?.progress = p
            binding?.statusText?.text = getString(R.string.updating_firmware)
            binding?.tipsText?.text = getString(R.string.upgrade_firmware_tips)
        }
    }

    override fun onStateChanged(p: Int) {
        // Uses the same bar as onProgress but labels the phase as downloading.
        runOnUiThread {
            binding?.progressBar?.progress = p
            binding?.statusText?.text = getString(R.string.downloading_firmware)
            binding?.tipsText?.text = getString(R.string.upgrade_firmware_tips)
        }
    }

    override fun onFailed(message: String) {
        // Set before posting, so a back press that comes after this callback closes the screen
        // even if the UI update has not yet run.
        finished = true
        runOnUiThread {
            binding?.progressBar?.visibility = View.GONE
            binding?.statusIcon?.setImageResource(R.drawable.ota_fail)
            binding?.statusIcon?.visibility = View.VISIBLE
            binding?.statusText?.text = getString(R.string.upgrade_failed)
            binding?.tipsText?.text = getString(R.string.upgrade_failed_tips)

            // The failure is reported on the UI thread, after the failure views are set.
            otaPresenter.reportFailure(message)
        }
    }

    override fun onDeviceMeasured(device: SelleLorDevice, integer: Int?) {
        finished = true

        // The device is saved on the calling thread before the success views are posted.
        SelleLorSdk.saveDevice(device, integer)

        runOnUiThread {
            binding?.progressBar?.visibility = View.GONE
            binding?.statusIcon?.setImageResource(R.drawable.ota_success)
            binding?.statusIcon?.visibility = View.VISIBLE
            binding?.statusText?.text = getString(R.string.upgrade_success)
            binding?.tipsText?.text = getString(R.string.upgrade_success_tips)
        }
    }

    /**
     * For example, code 3 reaches onFailed as the message "code 3".
     */
    override fun onErrorCode(code: Int) = onFailed("code $code")

    override fun onMessage(msg: String) {}

    override fun onBackPressed() {
        if (!finished) {
            confirmDialog = ConfirmDialog(
                context,
                themeColor,
                getString(R.string.hint),
                getString(R.string.firmware_content),
                getString(R.string.firmware_sure)
            )
            // The screen is not finished here, so the upgrade keeps running behind the dialog.
            confirmDialog!!.show()
        } else {
            // The result is set before finish so the caller receives RESULT_OK when the screen
            // closes.
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        confirmDialog?.run {
            if (isShowing) dismiss()
        }

        setResult(Activity.RESULT_OK)
    }

    companion object OtaIntentFactory {

        fun createIntent(
            context: Context,
            otaUrl: String,
            checkCode: String,
            firmwareVersion: Int?
        ): Intent {
            // initData reads these extras back under the same keys.
            return Intent(context, SelleLorOtaActivity::class.java).apply {
                putExtra("extras_ota_url", otaUrl)
                putExtra("extras_ota_check_code", checkCode)
                putExtra("new_firmware_version", checkCode)
                putExtra("new_firmware_version", firmwareVersion)
            }
        }

    }

}
