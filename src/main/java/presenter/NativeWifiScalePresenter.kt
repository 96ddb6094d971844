/*
 * Fetches the user list through UserRepository and reports the outcome to a NativeWifiScaleView.
 * Any emitted JSON counts as success, and its content is not read. On failure the base observer
 * handles the error first, then it is logged and shown as an assignment error.
 */
package presenter

import com.google.gson.JsonObject
import com.tormenix.app.base.BaseObserver
import com.tormenix.app.base.BasePresenter
import com.tormenix.app.measure.model.TorraVelDeviceModel
import repository.UserRepository
import logging.AppLog
import view.NativeWifiScaleView

class NativeWifiScalePresenter(view: NativeWifiScaleView) : BasePresenter<NativeWifiScaleView>(view) {
    private var repository: UserRepository = UserRepository()

    fun requestUserList(model: TorraVelDeviceModel) {
        repository.fetchUserList()
            .subscribe(object : BaseObserver<JsonObject>() {
                override fun onNext(jsonObject: JsonObject) {
                    view.showAssignSuccess()
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    AppLog.error("NativeWifiScalePresenter", "请求用户列表数据出错", e)
                    view.showAssignError()
                }
            })

    }

}
