/*
 * Sets a StatusRepository's type to 12, observes its status and routes each value to one of three
 * ListCallback methods.
 */
package user

import mvp.ListCallback
import repository.StatusRepository

class ProfilePage {
    private val presenter: StatusRepository by lazy { StatusRepository() }
    /**
     * attachView must run before the first status arrives, or the callback throws.
     */
    lateinit var view: ListCallback
    fun observeState() {
        // Status values other than 1 and 2 all go to onOtherStatus.
        presenter.setType(12)
        presenter.observeStatus().observe { t ->
            when (t) {
                1 -> view.onStatusOne()
                2 -> view.onStatusTwo()
                else -> view.onOtherStatus()
            }
        }
    }

    fun attachView(view: ListCallback) { this.view = view }
}
