/*
 * Marker contract implemented by SubscriptionPopupDialog; it adds no methods to
 * BaseContract.BaseView.
 */
package contract

import com.tormenix.app.base.BaseContract

interface SubscriptionPopupView : BaseContract.BaseView
