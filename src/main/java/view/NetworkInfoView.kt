/*
 * Shows the network details fetched for a scale, or a failure when none arrive.
 */
package view

import com.tormenix.app.base.BasePresenter
import com.tormenix.app.measure.bean.WspNetWorkInfoBean

interface NetworkInfoView : BasePresenter.BaseView{
    fun showNetworkInfo(networkInfo: WspNetWorkInfoBean)
    fun showNetworkError()
}
