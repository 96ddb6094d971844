/*
 * Takes a new password and its confirmation, checks them and sends the encoded password through
 * the request helper as the last retrieval step. onClick checks in a fixed order and stops with a
 * toast at the first failure, so a request goes out only after all four checks pass. When
 * onRequestSuccess runs, the KEY_ACCOUNT_PSD preference is blanked. The user is then sent to
 * NewLoginActivity or LoginActivity, depending on LoginConfig.isNewLogin. initData masks the
 * password field and makes this activity the submit button's click listener.
 */
package com.tormenix.app.retrieve.activity

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.text.method.PasswordTransformationMethod
import android.util.Log
import android.view.View
import com.tormenix.app.R
import com.tormenix.app.user.view.activity.LoginActivity
import com.tormenix.app.user.view.activity.NewLoginActivity
import binding.RetrieveStepFourBinding
import validation.PasswordChecker
import encrypt.PasswordEncoder
import config.LoginConfig
import com.tormenix.app.base.PreferenceStore
import drawable.DrawableUtils
import toast.ToastUtils
import base.BaseBindingActivity
import util.ListUtils
import retrievemvp.RetrievePresenter as RequestHelper
import retrievemvp.RetrieveParam as RequestParam
import request.RequestView

class RetrieveStepFourActivity : BaseBindingActivity<RetrieveStepFourBinding>(), View.OnClickListener, RequestView {
    private val requestHelper = RequestHelper(this)
    override fun onRequestSuccess() {
        // Writing an empty string keeps the key present with a blank value, unlike removing it.
        PreferenceStore.getInstance().edit().putString("KEY_ACCOUNT_PSD", "").apply()
        if (LoginConfig.isNewLogin) {
            openPage(NewLoginActivity.newIntent(this))
        } else {
            openPage(Intent(this, LoginActivity::class.java))
        }
    }

    override fun getRequestContext(): Context {
        return context
    }

    override fun applyBackground() {
        binding?.submitButton?.background = DrawableUtils.solid(themeColor)
    }

    override fun initViewBinding() {
        val inflate = RetrieveStepFourBinding.inflate(layoutInflater)
        setContentView(inflate.root)
        binding = inflate
    }

    override fun getLayoutId(): Int {
        return R.layout.retrieve_step4_activity
    }

    override fun initData() {
        binding?.passwordEdit?.setTransformationMethod(PasswordTransformationMethod.getInstance())
        titleBar!!.title = getString(R.string.retrieve_account_title) + getString(R.string.retrieve_account_step_fourth)
        binding?.submitButton?.setOnClickListener(this)
    }

    override fun onClick(view: View?) {
        val id = view?.id
        // The listener is set only on submitButton, so this branch runs when that button carries
        // the retrieve_step4_btn id; any other view only logs.
        if (id == R.id.retrieve_step4_btn) {
            val password = binding?.passwordEdit?.text.toString()
            val confirmPassword = binding?.confirmEdit?.text.toString()
            if (TextUtils.isEmpty(password)) {
                ToastUtils.show(
                    requestContext, getString(
                        R.string.RegisterViewController_passwordIsEmpty
                    )
                )
                return
            }
            if (TextUtils.isEmpty(confirmPassword)) {
                ToastUtils.show(requestContext, getString(R.string.RegisterViewController_confirmPasswordIsEmpty))
                return
            }
            // For example, "abc12" against "abc13" passes both empty checks but fails here with
            // the mismatch toast, and no request is sent.
            if (password != confirmPassword) {
                ToastUtils.show(requestContext, getString(R.string.RegisterViewController_passwordIsSame))
                return
            }
            // The strength rule runs last, so it is applied only to a password both fields already
            // agree on.
            if (!PasswordChecker.isValid(password)) {
                ToastUtils.show(requestContext, getString(R.string.register_password))
                return
            }
            // Only the encoded form is put into the param; the raw text from the field never
            // leaves this method.
            val key = PasswordEncoder.encode(password)
            val params = ListUtils.singletonList<RequestParam>(RequestParam("password", key))
            // A single param named password goes out, with 3 as the helper's first argument.
            requestHelper.sendRequest(3, params)
        } else {
            Log.d("StepSecond", "null")
        }
    }

    companion object {
        fun newIntent(context: Context): Intent {
            return Intent(context, RetrieveStepFourActivity::class.java)
        }
    }
}
