/*
 * Writes a remark onto a stored measurement and then asks the view to refresh. With an owner user
 * and a positive serverId, the remark is uploaded first, and the local copy found by serverId
 * changes only after success. Otherwise the local copy is looked up by user and timestamp, or by
 * local id when there is no owner user.
 */
package remark

import com.google.gson.JsonObject
import com.tormenix.app.base.BaseObserver
import com.tormenix.app.base.BasePresenter
import com.tormenix.app.measure.model.MeasuredDataModel
import app.measure.remarkview.RemarkView
import logging.AppLog
import api.UserApi
import goal.GoalSettings
import api.RemarkApi

class RemarkPresenter(val mView: RemarkView) : BasePresenter<RemarkView>(mView) {

    private val remarkApi by lazy { RemarkApi() }

    private val userService by lazy { UserApi() }

    fun saveRemark(md: MeasuredDataModel, remark: String) {
        if (userService.hasOwnerUser()) {
            // A serverId of zero or below means the record has no server copy, so only the local
            // copy is changed.
            if (md.serverId > 0) {
                // Record is already on the server: upload first, update the local copy on success
                remarkApi.updateRemark(md.serverId.toString(), remark).subscribe(object : BaseObserver<JsonObject>(mView.context) {
                    // On failure the local record keeps its old remark and refresh() is not
                    // called.
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        AppLog.info("IndicatePresenter", "上传测量数据备注失败----${e.localizedMessage}")
                    }

                    override fun onNext(response: JsonObject) {
                        super.onNext(response)

                        AppLog.info("IndicatePresenter", "上传测量数据备注成功")

                        val bd = GoalSettings.Dao.findByServerId(md.serverId)
                        bd?.remark = remark
                        // A missing local record is skipped silently, and the view still
                        // refreshes.
                        if (bd != null) {
                            GoalSettings.Dao.saveOrReplace(bd)
                        }
                        mView.refresh()
                    }
                })
            } else {
                val bd = GoalSettings.Dao.findByUserAndTime(md.userId, md.timeStamp)
                bd?.remark = remark
                if (bd != null) {
                    GoalSettings.Dao.saveOrReplace(bd)
                }
                mView.refresh()
            }
        } else {
            val bd = GoalSettings.Dao.findById(md.localId)
            bd?.remark = remark
            if (bd != null) {
                GoalSettings.Dao.saveOrReplace(bd)
            }
            mView.refresh()
        }
    }
}
