/*
 * Handles a failed device-info request by printing the stack trace and logging the message.
 */
package report

import logging.AppLog
/** 设备信息获取失败时打印异常并记录日志 */
internal object DeviceInfoErrorHandler : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        throwable.printStackTrace()
        AppLog.log("HistoryMeasureDataHc", "获取设备信息失败:${throwable.message}")
    }
}
