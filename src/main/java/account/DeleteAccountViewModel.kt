package account

import api.ApiClient
import com.tormenix.app.R
import com.tormenix.app.base.PreferenceStore
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import logging.AppLog
import toast.ToastUtils

/**
 * Deletes the logged-in account on the app's server (users/delete_account.json, which checks the
 * account's password: the one remembered at login). On success the contract's onDeleteAccount runs on
 * the main thread; a refusal toasts the server's message, an unreachable server a network error.
 */
class DeleteAccountViewModel(private val contract: DeleteAccountContract) {

    private var running: Disposable? = null

    fun delete() {
        if (running?.isDisposed == false) return
        val password = PreferenceStore.getInstance().getString("KEY_ACCOUNT_PSD", "", true) ?: ""
        running = ApiClient.service.deleteAccount(password)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result ->
                if (result.isSuccess) {
                    contract.onDeleteAccount()
                } else {
                    AppLog.e("DeleteAccountViewModel", "delete refused: ${result.code} ${result.message}")
                    val message = result.message
                    if (message.isNullOrEmpty()) ToastUtils.show(contract.viewContext, R.string.delete_account_failed)
                    else ToastUtils.show(contract.viewContext, message)
                }
            }, { error ->
                AppLog.e("DeleteAccountViewModel", "delete failed: $error")
                ToastUtils.show(contract.viewContext, R.string.bad_network)
            })
    }
}
