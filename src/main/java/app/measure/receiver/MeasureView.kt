package app.measure.receiver

import com.dravanex.scale.model.ScaleMeasuredBean
import com.tormenix.app.base.BaseContract
import com.tormenix.app.measure.result.UnKnownData
import com.tormenix.app.measure.struct.OtaUpgradeInfo
import com.tormenix.app.user.model.BabyDetailModel
import java.util.ArrayList
import viewstate.MeasureViewState
import config.DeviceConfig
import report.MeasureReport as MeasureResult

/**
 * showMeasureData gets a null result when the device-info request fails, with the holder
 * unchanged; showUnknownData and showBabyList take non-null lists.
 */
interface MeasureView : BaseContract.BaseView {

    /** 显示测量得到的实体秤信息  */
    fun showMeasureData(result: MeasureResult?, holder: MeasureViewState?, fromCache: Boolean)

    /** 更新OTA升级信息  */
    fun showOtaUpgrade(otaUpgradeInfo: OtaUpgradeInfo?)

    /** 更新设备配置信息  */
    fun showDeviceConfig(deviceConfig: DeviceConfig?)

    /** 显示扫描的数据  */
    fun showScaleMeasured(measuredList: ArrayList<ScaleMeasuredBean>?)

    /** 显示未知数据  */
    fun showUnknownData(isCache: Boolean, unknownDataList: ArrayList<UnKnownData>)

    /** 宝宝列表  **/
    fun showBabyList(babyList: ArrayList<BabyDetailModel>)

    /** 展示Loading */
    override fun showLoading()

    /** 隐藏Loading */
    override fun hideLoading()

    override fun showMessage(title: String, message: String)
}
