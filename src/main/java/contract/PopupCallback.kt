/*
 * Marker view contract that adds no methods to BaseContract.BaseView.
 */
package contract

import com.tormenix.app.base.BaseContract

interface PopupCallback : BaseContract.BaseView
