/*
 * Shows a subscription screen whose switch mirrors whether the current main user has userType 1,
 * and hands each toggle to SubscriptionPresenter. initData attaches this activity as the
 * presenter's view before it wires the switch, so presenter callbacks can reach the screen.
 * onConfirm then re-reads the user type, so the switch shows the stored state rather than the
 * requested one. An intent extra can make the screen submit a subscription as soon as it opens.
 */
package com.tormenix.app.system.view.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import com.tormenix.app.R
import base.BaseBindingActivity
import databinding.SubscriptionActivityBinding
import presenter.SubscriptionPresenter
import contract.SubscriptionView
import users.CurrentUserManager as UserFactory
import util.ViewUtils

class SubscriptionActivity : BaseBindingActivity<SubscriptionActivityBinding>(), SubscriptionView {
    val presenter: SubscriptionPresenter by lazy {
        SubscriptionPresenter()
    }

    companion object {
        /**
         * isAutoOpen defaults to false; when it is true, initData turns the switch on and submits
         * without user input.
         */
        fun newIntent(context: Context, isAutoOpen: Boolean = false): Intent {
            return Intent(context, SubscriptionActivity::class.java)
                .putExtra("extra_auto", isAutoOpen)
        }
    }

    override fun initTitleBar() {
        mTitleBar?.run {
            ViewUtils.setTitleBarColor(this, Color.WHITE)
            setTitle(getString(R.string.subscription))
            setBackgroundColor(themeColor)
        }
    }

    override fun initView() {
        val binding = SubscriptionActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        this.mBinding = binding
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_subscription
    }

    override fun initData() {
        presenter.attachView(this)
        mBinding?.switchButton?.setThemeColor(themeColor)
        // A null main user counts as not subscribed, so the switch starts off.
        mBinding?.switchButton?.isChecked =
            UserFactory.mainUser?.userType == 1

        // Each change the user asks for goes to the presenter with the new checked value.
        mBinding?.switchButton?.setOnCheckInterceptor { button, isChecked ->
            presenter.updateSubscription(isChecked)
            true
        }

        // Opened for automatic subscription: switch on and submit right away
        if (intent.getBooleanExtra("extra_auto", false)) {
            mBinding?.switchButton?.isChecked = true
            presenter.updateSubscription(true)
        }
        mBinding?.contentLayout?.visibility = View.VISIBLE
        mBinding?.bottomView?.visibility = View.VISIBLE
    }

    override fun onConfirm() {
        mBinding?.switchButton?.isChecked =
            UserFactory.mainUser?.userType == 1
    }
}
