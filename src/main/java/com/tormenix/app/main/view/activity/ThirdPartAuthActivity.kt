/*
 * Hosts a third-party authorization screen that shows the user's avatar and passes its back action
 * to AppJumpPresenter. The presenter drives the screen through the AppJumpView callbacks for
 * loading, errors and closing. The loading dialog is built lazily on the first call that uses it,
 * and the activity finishes itself whenever it stops.
 */
package com.tormenix.app.main.view.activity

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.TextView
import app.lorvetor.AppJumpPresenter
import app.lorvetor.AppJumpView
import com.tormenix.app.R
import databinding.ActivityThirdPartyAuthBinding
import base.BaseBindingActivity
import common.ClickGuard as ClickUtils
import account.UserManagerHolder

class ThirdPartAuthActivity : BaseBindingActivity<ActivityThirdPartyAuthBinding>(), AppJumpView {
    /**
     * Created eagerly when the activity is constructed, with this activity as its view.
     */
    private val authPresenter: AppJumpPresenter = AppJumpPresenter(this)

    override fun showLoading() {
        progressDialog.show()
    }

    override fun getViewContext(): Context {
        return this
    }

    override fun hideLoading() {
        // Checking isShowing lets showError call hideLoading even when loading never started.
        // Reading progressDialog here still builds it on first access.
        if (progressDialog.isShowing) {
            progressDialog.dismiss()
        }
    }

    override fun inflateBinding() {
        val binding = ActivityThirdPartyAuthBinding.inflate(layoutInflater)
        setContentView(binding.root)
        bindBinding(binding)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_third_party_auth
    }

    override fun closePage() = finish()

    override fun showError(errorMsg: String) {
        hideLoading()
        showToast(errorMsg)
    }

    override fun initViews() {
        super.initViews()
        binding?.closeButton?.setOnClickListener { finish() }
        val userModel = UserManagerHolder.getUser()
        // If no user is logged in, the avatar keeps whatever the layout shows.
        userModel?.loadIcon(binding?.avatarView, R.drawable.rh_default_icon)
        binding?.backButton?.setOnClickListener {
            // Clicks that isFastClick(800) reports as too quick are dropped, so onBackClick is not
            // fired twice for a double tap.
            if (!ClickUtils.isFastClick(800)) {
                authPresenter.onBackClick()
            }
        }
    }

    override fun onStop() {
        // Finishing on every stop means that leaving this screen for any reason, including
        // switching to another app, closes it. finish is called before super.onStop.
        finish()
        super.onStop()

    }


    /**
     * The dialog cannot be dismissed with back or by touching outside it, so only hideLoading
     * closes it; its message text is hidden.
     */
    val progressDialog: Dialog by lazy {
        val dialog = Dialog(context, R.style.progress_dialog)
        dialog.setContentView(R.layout.progress_dialog)
        dialog.setCancelable(false)
        dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        val msg = dialog.findViewById<TextView>(R.id.id_tv_loadingmsg)
        msg.visibility = View.GONE
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog
    }
}
