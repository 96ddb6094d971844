/*
 * Collects the email and account name that start account retrieval and sends them through the
 * request helper. On success it saves both in preferences and opens the second step. An email
 * passed in the intent extra prefills the email field. userEmail is shared between the methods: it
 * is replaced by the typed email on submit and read back in onRequestSuccess.
 */
package com.tormenix.app.retrieve.activity

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import com.tormenix.app.R
import binding.RetrieveStepFirstBinding
import com.tormenix.app.base.PreferenceStore
import drawable.DrawableUtils
import toast.ToastUtils
import base.BaseBindingActivity
import util.ListUtils
import retrievemvp.RetrievePresenter as RequestHelper
import retrievemvp.RetrieveParam as RequestParam
import request.RequestView

class RetrieveStepFirstActivity : BaseBindingActivity<RetrieveStepFirstBinding>(), RequestView {
    /**
     * Starts empty, is set from the key_user_email extra in initData, and is replaced by the
     * submitted email before each request.
     */
    private var userEmail = ""
    private val requestHelper = RequestHelper(this)

    /**
     * The email is checked before the name, so with both fields blank only the email prompt shows
     * and nothing is sent.
     */
    private fun onSubmitClick(v: View) {
        val email = binding?.emailEdit?.text.toString()
        val userName = binding?.nameEdit?.text.toString()
        if (TextUtils.isEmpty(email)) {
            ToastUtils.show(requestContext, getString(R.string.feedBack_email_address_prompt))
            return
        }
        if (TextUtils.isEmpty(userName)) {
            ToastUtils.show(requestContext, getString(R.string.RegisterViewController_usernameIsEmpty))
            return
        }
        userEmail = email
        // Both values go as named params, email first, with 0 as the helper's first argument.
        val params = ListUtils.asList(RequestParam("email", email), RequestParam("account_name", userName))
        requestHelper.sendRequest(0, params)
    }

    override fun onRequestSuccess() {
        // The name is read from the field again at this point rather than kept from the submit.
        PreferenceStore.getInstance().edit().putString("key_user_email", userEmail)
            .putString("key_user_name", binding?.nameEdit?.text.toString()).apply()
        openPage(RetrieveStepSecondActivity.newIntent(requestContext))
    }

    override fun getRequestContext(): Context {
        return context
    }

    override fun applyBackground() {
        binding?.nextButton?.background = DrawableUtils.solid(themeColor)
    }

    override fun initViewBinding() {
        val inflate = RetrieveStepFirstBinding.inflate(layoutInflater)
        setContentView(inflate.root)
        binding = inflate
    }

    override fun getLayoutId(): Int {
        return R.layout.retrieve_step1_activity
    }

    override fun initData() {
        titleBar!!.setTitle(getString(R.string.retrieve_account_title) + getString(R.string.retrieve_account_step_first))
        intent.getStringExtra("key_user_email")?.let {
            userEmail = it
        }

        binding?.emailEdit?.setText(userEmail)
        binding?.nextButton?.setOnClickListener { onSubmitClick(it) }
    }

    companion object {
        @JvmStatic
        fun newIntent(context: Context, userName: String): Intent {
            // The given value is stored under key_user_email, and initData puts it into the email
            // field.
            return Intent(context, RetrieveStepFirstActivity::class.java).putExtra("key_user_email", userName)
        }
    }
}
