/*
 * Contract the market presenter calls to hand its list of store entries to the screen.
 */
package settings

import com.tormenix.app.base.BasePresenter
import com.tormenix.app.system.model.DeviceMarketInfo

interface MarketView : BasePresenter.BaseView {
    fun showMarketList(marketList: List<DeviceMarketInfo>)
}
