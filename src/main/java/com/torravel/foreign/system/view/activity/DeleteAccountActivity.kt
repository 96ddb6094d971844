/*
 * Shows an account-deletion screen whose delete button must be confirmed through two dialogs in a
 * row before the presenter's requestDeleteAccount is called. The activity is also the
 * AccountDeleteView, so its deleteAccount override carries out the local cleanup. That cleanup
 * resets stored login preferences, clears SessionManager and then runs logoutUser, which ends with
 * a local logout broadcast.
 */
package com.torravel.foreign.system.view.activity

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.Button
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.torravel.foreign.base.view.activity.BaseActivity
import com.torravel.foreign.domain.store.cache.CacheHelper
import com.torravel.foreign.domain.store.preference.SpHelper
import com.torravel.foreign.domain.user.session.SessionManager
import com.torravel.foreign.other.widget.dialog.BaseDialog
import com.torravel.foreign.other.widget.dialog.ConfirmDialog
import com.torravel.foreign.service.push.PushHelper
import com.torravel.foreign.settings.presenter.account.AccountDeleteView
import com.torravel.foreign.settings.presenter.account.DeleteAccountPresenter
import com.torravel.foreign.util.drawable.DrawableUtils
import com.torravel.foreign.util.handler.HandlerHelper
import com.dravanex.quataza.R

class DeleteAccountActivity : BaseActivity(), View.OnClickListener, AccountDeleteView {
    /**
     * Created lazily with this activity as its view, so the presenter is only built when the
     * second dialog is confirmed.
     */
    private val presenter by lazy { DeleteAccountPresenter(this) }

    /**
     * Holds the first confirmation dialog after the first tap, so later taps reuse it instead of
     * building another.
     */
    private var confirmDialog: Dialog? = null

    /**
     * Clears the handler, tells PushHelper about the logout using the application context, and
     * removes the cached user list. The local broadcast is sent last, so receivers in this process
     * act only after that state is gone.
     */
    private fun logoutUser() {
        HandlerHelper.setHandler(null)
        PushHelper.onLogout(applicationContext)
        CacheHelper.getInstance(this).remove("key_cache_user_list")
        val intent = Intent("kit_new_action_user_logout")
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
    }

    private fun setupTitleBar() {
        getTitleBar()?.run {
            titleTv.text = this@DeleteAccountActivity.resources.getString(R.string.SystemViewController_delete_account)
            setOnBackClick({
                finish()
            })
        }

        // Taps on this button are routed to onClick.
        findViewById<Button>(com.torravel.foreign.R.id.delete_account).setOnClickListener(this)
    }

    override fun getContext(): Context = this

    override fun initViews() {
        super.initViews()
        setupTitleBar()
    }

    override fun getLayoutId() = R.layout.delete_account_activity

    /**
     * Clears the remembered-password flag and the stored password and account, and sets
     * delete_account to true. commit writes synchronously, so these values are saved before the
     * session is cleared and the logout broadcast goes out.
     */
    override fun deleteAccount() {
        val sp = SpHelper.getInstance()
        val editor = sp.getEditor()
        editor.putBoolean("KEY_REMIND_PSD", false)
        editor.putString("KEY_ACCOUNT_PSD", "")
        editor.putString("login_account", "")
        editor.putBoolean("delete_account", true)
        editor.commit()
        SessionManager.clear()
        logoutUser()
    }

    /**
     * Replaces the delete button's background with the drawable DrawableUtils builds from
     * Color.RED.
     */
    override fun initDeleteButton() {
        super.initDeleteButton()
        val deleteButton = findViewById<Button>(com.torravel.foreign.R.id.delete_account)
        deleteButton.background = DrawableUtils.getButtonBackground(Color.RED)
    }

    override fun onClick(view: View?) {
        // A null view is ignored.
        if (view == null) {
            return
        }

        when (view.id) {
            R.id.delete_account -> {
                if (confirmDialog == null) {
                    ConfirmDialog.Builder().apply {
                        setMessageRes(R.string.delete_account_warn_again)
                        setButtonTexts(R.string.cancel, R.string.MyDeviceViewController_delete)
                        setContext(this@DeleteAccountActivity.getContext())
                        setOnButtonClickListener(object : BaseDialog.OnButtonClickListener {
                            override fun onButtonClick(which: Int) {
                                // Index 1 matches the second text given to setButtonTexts, the
                                // delete label, so cancel does nothing.
                                if (which == 1) { // 处理确认逻辑

                                    val msg = this@DeleteAccountActivity.getContext().resources.getString(R.string.careful_delete_account)
                                    // This second dialog is rebuilt and shown on each confirmation
                                    // of the first one and is never cached.
                                    ConfirmDialog.Builder().apply {
                                        setMessage(msg)
                                        setButtonTexts(R.string.cancel, R.string.MyDeviceViewController_delete)
                                        setContext(this@DeleteAccountActivity.getContext())
                                        setOnButtonClickListener(object : BaseDialog.OnButtonClickListener {
                                            override fun onButtonClick(which: Int) {
                                                if (which == 1) { // 处理确认逻辑
                                                    presenter.requestDeleteAccount()
                                                }
                                            }
                                        })
                                        build().show()
                                    }
                                }
                            }
                        })
                        confirmDialog = build()
                    }
                }
                // The isShowing check keeps repeated taps from calling show on a dialog that is
                // already visible.
                if (confirmDialog != null && !confirmDialog!!.isShowing)
                    confirmDialog!!.show()

            }
        }

    }

    companion object Launcher {
        /**
         * Gives other screens an explicit intent for starting this activity.
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, DeleteAccountActivity::class.java)
        }
    }
}
