/*
 * View contract with two no-argument callbacks: device found and scan finished.
 */
package mvp

import com.tormenix.app.base.BasePresenter.BaseView

interface DeviceView : BaseView {
    fun onDeviceFound()

    fun onScanFinished()
}
