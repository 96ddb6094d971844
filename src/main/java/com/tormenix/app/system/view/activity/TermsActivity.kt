/*
 * Shows the terms screen with links to the terms of use and the privacy policy, plus a title-bar
 * action whose meaning depends on whether an owner user existed when initData ran. With an owner,
 * the action withdraws agreement after a tourist-mode rich-text dialog or a confirm dialog, then
 * refreshes user and goal data before logging out. Without one, it agrees, clears the
 * tourist-entry flag and logs out. The logout helpers clear the same data and differ only in the
 * broadcast action they send.
 */
package com.tormenix.app.system.view.activity

import broadcast.LocalBroadcaster as BroadcastHelper
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.View
import com.tormenix.app.R
import com.tormenix.app.user.view.activity.SingleWebViewActivity
import base.BaseBindingActivity
import binding.TermsActivityBinding
import userinfo.UserStateUpdater as UserDetailService
import repository.UserRepository
import goal.GoalSettings
import users.CurrentUserManager as SessionManager
import com.tormenix.app.base.BaseApplication
import dialog.ConfirmDialog
import app.girth.dialog.TouristDialog as RichTextDialog
import strings.StringFormatter as DialogTextUtils
import com.tormenix.app.base.PreferenceStore
import cache.CacheStore
import config.AppConfig as TouristModeConfig
import util.ViewUtils

class TermsActivity : BaseBindingActivity<TermsActivityBinding>(), View.OnClickListener {
    /**
     * Set once in initData from the repository; it picks both the right-hand label and the dialog
     * that its click opens.
     */
    private var status = false
    private val userRepository: UserRepository by lazy { UserRepository() }

    companion object {
        fun createIntent(context: Context): Intent = newIntent(context)
        fun newIntent(context: Context): Intent {
            return Intent(context, TermsActivity::class.java)
        }
    }

    override fun initTitleBar() {
        mTitleBar?.setBackgroundColor(themeColor)
    }

    override fun initView() {
        val binding = TermsActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        this.mBinding = binding
    }

    override fun getLayoutId(): Int {
        return R.layout.terms_activity
    }

    override fun initData() {
        super.initData()
        status = userRepository.hasOwnerUser()
        mTitleBar?.run {
            ViewUtils.setTitleBarColor(this, Color.WHITE)
            setTitle(getString(R.string.SystemViewController_terms))
            setRightText(if (status) getString(R.string.disagree) else getString(R.string.agreement))
            setRightClick {
                if (status) {
                    // In tourist mode a new dialog is built on every click, with the page title
                    // bolded as the first line above the content.
                    if (TouristModeConfig.isTouristModeEnabled()) {
                        val text =
                            getString(R.string.new_tourist_mode_page_title) + "\n" + getString(R.string.new_toursit_mode_conetent)
                        val highlight = getString(R.string.new_tourist_mode_page_title)

                        val builder = buildBoldText(text, highlight)
                        RichTextDialog(this@TermsActivity, themeColor, builder, true) {
                            fetchUserAndLogin()
                        }.show()
                    } else {
                        // The confirm dialog is built on the first click and kept in the shared
                        // dialog field; the isShowing check keeps repeated clicks from showing it
                        // again while it is open.
                        if (dialog == null) {
                            dialog = ConfirmDialog.Builder()
                                .setTitle(DialogTextUtils.format(this@TermsActivity.context,R.string.disagree_trems,getString(R.string.app_name),getString(R.string.app_name)))
                                .setButtons(R.string.cancel, R.string.sure)
                                .setOwner(this@TermsActivity)
                                .setResultCallback { buttonId ->
                                    if (buttonId == 1) {
                                        fetchUserAndLogin()
                                    }
                                }
                                .build()
                        }
                        dialog?.let {
                            if (!it.isShowing) {
                                it.show()
                            }
                        }
                    }
                } else {
                    if (dialog == null) {
                        dialog = ConfirmDialog.Builder()
                            .setTitle(DialogTextUtils.formatWithRes(this@TermsActivity.context,R.string.agree_trems,R.string.app_name))
                            .setButtons(R.string.cancel, R.string.agreement)
                            .setOwner(this@TermsActivity)
                            .setResultCallback { which ->
                                when(which){
                                    1 -> {
                                        // The tourist-entry flag is reset before logoutDefault
                                        // runs, so it is already false when the logout broadcast
                                        // goes out.
                                        PreferenceStore.getInstance().getEditor()
                                            .putBoolean("key_is_tourist_enter", false).commit()
                                        logoutDefault()
                                    }
                                }
                            }
                            .build()
                    }
                    dialog?.apply { if(! this.isShowing){

                        this.show()
                    } }
                }

            }
        }
        mBinding?.termsOfUser?.setOnClickListener(this)
        mBinding?.privacyPolicy?.setOnClickListener(this)
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            // Both links open SingleWebViewActivity and differ only in the number passed: 0 for
            // the terms view, 1 for the privacy policy view.
            R.id.terms_of_user -> startActivity(SingleWebViewActivity.createIntent(this, 0))
            R.id.privacy_policy -> startActivity(SingleWebViewActivity.createIntent(this, 1))
        }
    }

    /**
     * Only the first occurrence of boldPart is bolded; if it is absent, indexOf returns -1 and the
     * text comes back with no span. Example: text "Title\nBody" with boldPart "Title" gives start
     * 0 and end 5, which bolds exactly "Title".
     */
    fun buildBoldText(text: String, boldPart: String): SpannableString {
        val spannable = SpannableString(text)
        val startIndex = text.indexOf(boldPart)
        val endIndex = startIndex + boldPart.length

        if (startIndex >= 0 && endIndex >= 0) {
            spannable.setSpan(
                StyleSpan(Typeface.BOLD),
                startIndex,
                endIndex,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        return spannable
    }
    /**
     * Shared by both confirm-dialog branches; whichever branch is clicked first builds it.
     */
    private var dialog: Dialog? = null
    /**
     * Chooses the logout variant by whether a default user exists: with none it sends the
     * no-tourist broadcast, otherwise the has-tourist one. The owner's server id is read, and the
     * user-detail and goal-settings updates are started, before either helper clears the session
     * and the cached user list.
     */
    private fun fetchUserAndLogin() {
        val users = userRepository.getDefaultUser()
        val userId = userRepository.getFirstOwnerUser().serverId
        UserDetailService.update(userId, false, 0)
        GoalSettings.fetchGoalSettings()
        if (users == null) {
            logoutNoTourist()
        } else {
            logoutHasTourist()
        }
    }

    /**
     * Clears the current-user session, the application's login data and the cached user list, then
     * sends a local broadcast with the has-tourist action.
     */
    private fun logoutHasTourist() {
        SessionManager.clear()
        (application as BaseApplication).clearLoginData()
        CacheStore.get(this).remove("key_cache_user_list")
        BroadcastHelper.of(this).send(Intent().apply { action = "action_logout_type_has_tourist" })
    }
    /**
     * Clears the same data as logoutHasTourist but broadcasts the generic user-logout action; it
     * is called only after the user agrees to the terms.
     */
    private fun logoutDefault() {
        SessionManager.clear()
        (application as BaseApplication).clearLoginData()
        CacheStore.get(this).remove("key_cache_user_list")
        BroadcastHelper.of(this).send(Intent().apply { action = "kit_new_action_user_logout" })
    }
    /**
     * Clears the same data, then broadcasts the no-tourist logout action; it is used when no
     * default user exists.
     */
    private fun logoutNoTourist() {
        SessionManager.clear()
        (application as BaseApplication).clearLoginData()
        CacheStore.get(this).remove("key_cache_user_list")
        BroadcastHelper.of(this).send(Intent().apply { action = "action_logout_type_no_tourist" })
    }
}
