/*
 * Serves as the success callback for a device-info request. It combines the measure record with
 * the returned DeviceInfoModel into a ReportData, then fills the adapter's section list, remark
 * text and report-image click handler from it. The click opens LocalHtmlActivity for this record's
 * user and measure time.
 */
package report

import android.view.View
import com.tormenix.app.h5.view.activity.LocalHtmlActivity
import com.tormenix.app.measure.model.DeviceInfoModel
import com.tormenix.app.measure.model.MeasuredDataModel
import record.MeasureRecord
import reportdata.ReportData

/** 设备信息获取成功后，绑定报告数据、备注与点击事件 */
internal class DeviceInfoBinder(
    private val measureRecord: MeasureRecord,
    private val adapter: ReportAdapter,
) : (DeviceInfoModel) -> Unit {

    override fun invoke(response: DeviceInfoModel) {
        // The record must also be a MeasuredDataModel, or both casts here throw
        // ClassCastException.
        val reportData = ReportData(
            measureRecord as MeasuredDataModel,
            response,
            adapter.getContext()
        )

        // 更新列表
        adapter.historyAdapter.setSections(reportData.list)

        // 更新备注
        adapter.remarkText.text = (measureRecord as MeasuredDataModel).remark

        // 报告图片点击事件
        adapter.getReportImage().setOnClickListener { _: View ->
            if (response.useNewUI()) {
                // useNewUI is checked on each click, not at bind time. Both branches pass the same
                // user, the timestamp divided by 1000 and the read-only flag, and only this branch
                // adds jsValue.
                adapter.getContext().startActivity(
                    LocalHtmlActivity.buildIntent(
                        context = adapter.getContext(),
                        jsValue = "EightElectrodesDeepReport",
                        userId = reportData.measuredData.userId,
                        timestamp = reportData.measuredData.measureTimeStamp / 1000,
                        isReadOnly = adapter.isReadOnly()
                    )
                )
            } else {
                adapter.getContext().startActivity(
                    LocalHtmlActivity.buildIntent(
                        context = adapter.getContext(),
                        userId = reportData.measuredData.userId,
                        timestamp = reportData.measuredData.measureTimeStamp / 1000,
                        isReadOnly = adapter.isReadOnly()
                    )
                )
            }
        }
    }
}
