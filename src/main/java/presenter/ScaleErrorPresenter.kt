/*
 * Turns a scale or Bluetooth error code into a dialog title and a numbered list of tips, then
 * hands both, with the code, to ScaleErrorView. showScaleError picks the title and first tip for
 * each code, while appendScaleTips adds the shared three-step tip list that several codes reuse.
 */
package presenter

import android.content.Context
import com.tormenix.app.R
import com.tormenix.app.base.BasePresenter
import contract.ScaleErrorView
import scale.ScaleService

class ScaleErrorPresenter(view: ScaleErrorView) : BasePresenter<ScaleErrorView>(view) {

    private val scaleService: ScaleService by lazy {
        ScaleService()
    }

    /**
     * Expects the caller to have already written the "1." prefix, so the first tip lands right
     * after it and the next two get their own "\n2." and "\n3." markers.
     */
    private fun appendScaleTips(sbMessage: StringBuilder, context: Context,){
        sbMessage.append(context.getString(R.string.please_retry_open_scale_or_battery))
        sbMessage.append("\n2.\t\t")
        sbMessage.append(context.getString(R.string.reopen_phone_ble_and_try_again))
        sbMessage.append("\n3.\t\t")
        sbMessage.append(context.getString(R.string.if_can_not_work_contact_us))
    }

    fun showScaleError(context : Context,code: Int){
        var title = ""
        val sbMessage = StringBuilder()
        // Every message starts with "1." and two tabs, so each branch writes only the text of its
        // first tip.
        sbMessage.append("1.\t\t")
        // A code that matches no branch, such as 1230, leaves the title empty and the message as
        // just the "1." prefix, yet showError is still called.
        if(code == 1200){
            //用户手机蓝牙开关没有开
            title = context.getString(R.string.phone_ble_not_open)
            sbMessage.append(context.getString(R.string.please_open_phone_ble))
        }else if(code == 1201){
            //用户手机 gps 开关没有开，不能搜索设备
            title = context.getString(R.string.phone_gps_switch_not_open_can_not_scan)
            sbMessage.append(context.getString(R.string.please_open_phone_gps_service))
        }else if(code == 1202){
            //用户没有给应用定位权限，不能搜索设备
            title = context.getString(R.string.app_have_no_loaction_permission)
            sbMessage.append(context.getString(R.string.please_open_permission_in_application_detail))
        }else if(code == 1203){
            //手机不支持蓝牙
            title = context.getString(R.string.phone_not_support_ble)
            sbMessage.append(context.getString(R.string.please_change_another_phone_to_try))
        }else if(code == 1210 ){
            //无法搜索到设备
            title = context.getString(R.string.can_not_scan_any_device)
            sbMessage.append(context.getString(R.string.please_retry_open_scale_or_battery))
            sbMessage.append("\n2.\t\t")
            sbMessage.append(context.getString(R.string.reopen_phone_ble_and_try_again))
            sbMessage.append("\n3.\t\t")
            sbMessage.append(context.getString(R.string.reopen_phone_and_try_connect_agrain))
            sbMessage.append("\n4.\t\t")
            sbMessage.append(context.getString(R.string.if_can_not_work_contact_us))
        }else if(code == 1211){
            //无法搜索到体脂秤
            title = context.getString(R.string.can_not_scan_fat_scale)
            appendScaleTips(sbMessage,context)

        }else if(code == 1212){
            //扫描设备发生异常
            title = context.getString(R.string.the_scan_device_ble_exception)
            appendScaleTips(sbMessage,context)
        }else if(code == 1213){
            //当前蓝牙未加入app
            title = context.getString(R.string.not_add_device_in_app)
            sbMessage.append(context.getString(R.string.add_device_later_to_measure))
        }else if(code == 1220 || code == 1221 || code == 1222 || code == 1223){
            //连接体脂秤发生异常
            title = context.getString(R.string.the_fat_scale_connect_exception)
            appendScaleTips(sbMessage,context)
        }
        view.showError(title,sbMessage.toString(),code)
    }

}
