/*
 * Requests Wi-Fi network details for a scale from the WSP broadcast repository, using the device
 * model's scale name, internal model and MAC, and passes the result to a NetworkInfoView.
 */
package presenter

import com.tormenix.app.base.BaseObserver
import com.tormenix.app.base.BasePresenter
import com.tormenix.app.measure.bean.WspNetWorkInfoBean
import com.tormenix.app.measure.model.TorraVelDeviceModel
import view.NetworkInfoView
import app.device.broadcast.WspScaleRepository as WifiBroadcastHelper

class WifiNetworkPresenter(view: NetworkInfoView) : BasePresenter<NetworkInfoView>(view) {
    fun fetchNetworkInfo(data: TorraVelDeviceModel) {
        val scaleName: String = data.scaleName
        val internalModel: String = data.internalModel
        val mac: String = data.mac
        WifiBroadcastHelper.applyNetworkInfo(scaleName, internalModel, mac)
            .subscribe(object :BaseObserver<WspNetWorkInfoBean?>(){

                override fun onNext(t: WspNetWorkInfoBean) {
                    // A null item is handled like a failed request and shows the network error.
                    if (t != null) {
                        view.showNetworkInfo(t)
                    } else {
                        view.showNetworkError()
                    }
                }

                // Base handling runs first, then the view shows the same error as for a null
                // result.
                override fun onError(e: Throwable) {
                    super.onError(e)
                    view.showNetworkError()
                }

            })

    }

}
