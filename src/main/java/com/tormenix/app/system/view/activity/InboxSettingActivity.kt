/*
 * Shows the current user's inbox setting as a single check mark and lets the user flip it.
 * initView styles the title bar and makes the click area ask the presenter for the opposite of the
 * state now shown. initData draws the starting state. When the presenter reports success through
 * onStatusChanged, refreshStatus reads the current user again and shows the themed check only when
 * sellFlag is 1. A failure leaves the view as it was.
 */
package com.tormenix.app.system.view.activity

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.view.View
import base.BaseBindingActivity
import bindings.InboxSettingBinding
import com.tormenix.app.R
import com.tormenix.app.other.image.ImageUtils
import contract.InboxSettingView
import inbox.InboxSettingPresenter
import users.CurrentUserManager
import util.ViewUtils

class InboxSettingActivity : BaseBindingActivity<InboxSettingBinding>(), InboxSettingView {

    private val presenter: InboxSettingPresenter by lazy { InboxSettingPresenter(this) }

    override fun getLayoutId(): Int {
        return R.layout.activity_inbox_setting
    }

    /**
     * This is the only place binding is assigned, so the null-safe accesses elsewhere skip their
     * work if it is still null.
     */
    override fun initViewBinding() {
        val viewBinding = InboxSettingBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        binding = viewBinding
    }

    override fun initView() {
        titleBar?.apply {
            val titleTv = this.titleTv
            titleTv.text = titleTv.context.getString(R.string.store_inbox_settings)
            ViewUtils.setTextColor(titleTv, titleTv.resources.getColor(R.color.black))
            backBtn.setImageResource(R.drawable.icon_back_black)
        }

        binding?.clickView?.setOnClickListener {
            // Toggle: request the opposite of the current selection
            var status = 0
            if (binding?.checkIv?.isSelected == true) {
                status = 0
            } else {
                status = 1
            }
            presenter.setInboxStatus(status)
        }
    }

    override fun onStatusChanged() {
        refreshStatus()
    }

    /**
     * Does nothing on failure, so the check keeps its previous state.
     */
    override fun onStatusFailed() {
    }

    override fun initData() {
        refreshStatus()
    }

    private fun refreshStatus() {
        // Throws if there is no current user, because of the !!.
        val user = CurrentUserManager.currentUser!!
        CurrentUserManager.setCurrentUserById(user.id)
        // Selection mirrors sellFlag: 1 means selected, and any other value means unselected. The
        // click handler reads this flag to decide what to request next.
        binding?.checkIv?.isSelected = user.sellFlag == 1
        if (binding?.checkIv?.isSelected == true) {
            binding?.checkIv?.visibility = View.VISIBLE
            // Decodes the check drawable and recolors it with themeColor through ImageUtils before
            // showing it.
            binding?.checkIv?.setImageBitmap(
                ImageUtils.replaceColorPixExceptWhite(
                    BitmapFactory.decodeResource(resources, R.drawable.measure_sound_check),
                    themeColor))
        } else {
            // The check is hidden without taking space, but its selected flag stays false, so the
            // next click requests 1.
            binding?.checkIv?.visibility = View.GONE
        }
    }

    override val context: Context get() {
        return this
    }

    companion object {
        fun createIntent(context: Context): Intent = newIntent(context)

        fun newIntent(context: Context): Intent {
            return Intent(context, InboxSettingActivity::class.java)
        }

    }
}
