/*
 * View contract that combines BaseView and Refreshable and adds callbacks to refresh or clear
 * content.
 */
package app.lorvetor

import com.tormenix.app.base.BasePresenter.BaseView
import com.tormenix.app.base.BasePresenter.Refreshable

interface BikeEventView : BaseView, Refreshable {
    fun refreshContent()
    fun clearContent()
}
