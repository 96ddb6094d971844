/*
 * Hands a context to a lazily built StatusRepository and sets its type to 1, while attachView
 * stores the view.
 */
package user

import android.content.Context
import contract.AccountView
import repository.StatusRepository

class AccountPage {
    /**
     * Built on first use, which is the first load call.
     */
    private val presenter: StatusRepository by lazy { StatusRepository() }
    /**
     * Reading view before attachView throws UninitializedPropertyAccessException.
     */
    lateinit var view: AccountView
    fun load(context: Context) {
        presenter.bindContext(context)
        presenter.setType(1)
    }

    fun attachView(view: AccountView) { this.view = view }
}
