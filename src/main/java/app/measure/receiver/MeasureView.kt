package app.measure.receiver

import com.dravanex.scale.model.ScaleMeasuredBean
import com.tormenix.app.base.BaseContract
import com.tormenix.app.measure.result.UnKnownData
import com.tormenix.app.measure.struct.OtaUpgradeInfo
import com.tormenix.app.user.model.BabyDetailModel
import java.util.ArrayList
import viewstate.MeasureViewState
import config.DeviceConfig
import android.content.Context
import entity.MeasureEntity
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

    // ---- asked by NewMeasurePresenter; a view without the part named ignores the call

    /** Stops the animation of the scale picture while a reading is taken. */
    fun stopScreenAnimation() {}

    /** Stops the animation of the comparison card. */
    fun stopVsAnimation() {}

    /** Whether the loading view is showing (a sync is then not started again). */
    fun isLoading(): Boolean = false

    /** The context observers show their dialogs with. */
    fun getViewContext(): Context = context

    /** The readings of the running measurement, the weight shown and whether the account has users. */
    fun showMeasuringResult(list: List<MeasureEntity>, weight: Float, hasUsers: Boolean) {}

    /** The live weight (kg) changed; weightLost is true once the weight left the scale. */
    fun onWeightChange(weight: Float, type: MeasureEntity.MeasureType, weightLost: Boolean?) {}

    /** The kind of the running measurement changed. */
    fun updateMeasureTypeView(type: MeasureEntity.MeasureType) {}

    /** Asks for the background-location permission when the scale needs it. */
    fun checkShowBackLocPermissionDialog() {}

    /** Shows the records of an account that is moving to the other app (migration). */
    fun showKnockDoorDialog(records: List<KnockDoorBean>) {}

    /** Shows the home-page advertisement (picture URL; link opened on a tap, may be null). */
    fun showAdv(picture: String?, link: String?) {}

    /** Shows that new firmware is out for a scale of the current user (found without a connection). */
    fun showNotice(notice: OtaUpgradeInfo) {}
}
