package account

import android.content.Context

/** The account-deletion screen as DeleteAccountViewModel sees it. */
interface DeleteAccountContract {
    /** The screen, for toasts. */
    val viewContext: Context

    /** The server has deleted the account: the screen forgets it locally and logs out. */
    fun onDeleteAccount()
}
