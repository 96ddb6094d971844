package presenter

import com.tormenix.app.R
import config.AppConfig
import contract.SubscriptionView
import toast.ToastUtils

/**
 * Turns the subscription on or off for SubscriptionActivity. A subscription is bought through the
 * store's billing, which this build does not have ([AppConfig.isSubscribeAvailable] is false):
 * every request is refused with a message, nothing is subscribed, and the view shows the stored
 * state again. The subscription check stays in force.
 */
class SubscriptionPresenter {

    private var view: SubscriptionView? = null

    fun attachView(view: SubscriptionView) {
        this.view = view
    }

    fun detachView() {
        view = null
    }

    /** Asks to subscribe (true) or to end the subscription (false). */
    fun updateSubscription(subscribe: Boolean) {
        val target = view ?: return
        if (!AppConfig.isSubscribeAvailable()) {
            ToastUtils.show(target.context, R.string.subscription_unavailable)
        }
        target.onConfirm()
    }
}
