package contract

import com.tormenix.app.base.BasePresenter

/**
 * The subscription screen as its presenter (presenter.SubscriptionPresenter) sees it.
 */
interface SubscriptionView : BasePresenter.BaseView {
    /** The subscription request is settled: show the stored state again. */
    fun onConfirm()
}
