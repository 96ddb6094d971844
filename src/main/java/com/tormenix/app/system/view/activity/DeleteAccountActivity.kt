/*
 * Runs account deletion behind two confirmation dialogs. Tapping the red delete button shows a
 * reused warning dialog, and confirming it opens a second, newly built dialog. Only confirming the
 * second dialog asks the view model to delete the account. The activity acts as the
 * DeleteAccountContract: it gives itself as viewContext and receives onDeleteAccount, which wipes
 * the stored credentials and the cached user and then runs logout.
 */
package com.tormenix.app.system.view.activity

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.tormenix.app.R
import com.tormenix.app.titlebar.TitleBar
import base.BaseBindingActivity
import databinding.DeleteAccountBinding
import users.CurrentUserManager as UserCache
import toast.ToastUtils
import dialog.CommonDialog
import repository.AccountRepository
import account.DeleteAccountViewModel
import account.DeleteAccountContract
import drawable.DrawableUtils as ColorUtils
import logging.AppLog
import com.tormenix.app.base.PreferenceStore
import cache.CacheStore
import util.ViewUtils

/** Delete account flow with a two-step confirmation. */
class DeleteAccountActivity : BaseBindingActivity<DeleteAccountBinding>(), View.OnClickListener, DeleteAccountContract {

    override fun getLayoutId() = R.layout.delete_account_activity

    /**
     * The binding's root becomes the content view before bindViews runs, so the views exist when
     * listeners and the title are set up.
     */
    override fun inflateBinding() {
        val bd = DeleteAccountBinding.inflate(layoutInflater)
        setContentView(bd.root)
        bindViews(bd)
    }

    companion object {
        fun createIntent(context: Context): Intent = getIntent(context)
        fun getIntent(context: Context) = Intent(context, DeleteAccountActivity::class.java)
    }

    private var deleteDialog: Dialog? = null
    /**
     * The view model takes this activity as its contract and is only created when a delete is
     * first confirmed.
     */
    private val viewModelDelegate = lazy { DeleteAccountViewModel(this) }

    override fun initViews() {
        super.initViews()
        initListeners()
    }

    override fun initListeners() {
        titleBar?.setOnLeftClickListener { finish() }
        binding?.deleteAccount?.setOnClickListener(this)
    }

    override fun initTitle() {
        titleBar?.let {
            ViewUtils.setTitleBarBackground(it, -1)
            it.setTitle(getString(R.string.SystemViewController_delete_account))
            it.setBarColor(titleColor())
        }
        binding?.deleteAccount?.background = ColorUtils.createSolidDrawable(Color.RED)
    }

    private fun getViewModel(): DeleteAccountViewModel = viewModelDelegate.value

    override fun onClick(v: View?) {
        v ?: return
        if (v.id == R.id.delete_account) {
            // The first warning dialog is built once and reused on later taps. The next line skips
            // show() while it is already visible, so repeated taps don't stack copies.
            if (deleteDialog == null) {
                deleteDialog = CommonDialog.Builder()
                    .setMessageRes(R.string.delete_account_warn_again)
                    .setButtons(R.string.cancel, R.string.MyDeviceViewController_delete)
                    .setContext(viewContext)
                    .setOnButtonClick { result -> if (result == 1) onConfirmResult() }
                    .build()
            }
            deleteDialog?.let { dg -> if (!dg.isShowing) dg.show() }
        }
    }

    private fun onConfirmResult() {
        // This second dialog is built again on every confirmation. A result of 1 is the only value
        // that goes on to delete.
        val dialog = CommonDialog.Builder()
            .setMessage(viewContext.resources.getString(R.string.careful_delete_account))
            .setButtons(R.string.cancel, R.string.MyDeviceViewController_delete)
            .setContext(viewContext)
            .setOnButtonClick { result -> if (result == 1) onDeleteResult() }
            .build()
        dialog.show()
    }

    private fun onDeleteResult() {
        getViewModel().delete()
    }

    override val viewContext: Context get() = this

    override fun onDeleteAccount() {
        val spu = PreferenceStore.getInstance()
        // commit() writes the cleared password and account and the delete_account flag at once,
        // before the user cache is cleared and logout starts.
        spu.editor.also { e ->
            e.putBoolean("KEY_REMIND_PSD", false)
            e.putString("KEY_ACCOUNT_PSD", "")
            e.putString("login_account", "")
            e.putBoolean("delete_account", true)
            e.commit()
        }
        UserCache.clear()
        logout()
    }

    private fun logout() {
        AppLog.setLevel(null)
        AccountRepository.clearAll(this.applicationContext)
        CacheStore.getInstance(this).remove("key_cache_user_list")
        // The logout action goes out as a local broadcast, so only receivers in this app's process
        // get it.
        val intent = Intent("kit_new_action_user_logout")
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
        ToastUtils.setMessage("")
    }
}
