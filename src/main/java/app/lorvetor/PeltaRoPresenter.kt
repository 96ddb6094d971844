/*
 * Presenter that forwards a measured weight to the record repository for upload, but only while
 * the current user is a baby user.
 */
package app.lorvetor

import android.content.Context
import evrevik.EvreVikRecordManager as PeltaRoRepository
import com.tormenix.app.base.BasePresenter
import com.tormenix.app.measure.model.MeasuredDataModel
import logging.AppLog
import users.CurrentUserManager

class PeltaRoPresenter(view: SimpleMeasureView) : BasePresenter<SimpleMeasureView>(view) {

    //宝宝记录
    fun savePeltaRo(context: Context, weight: Float, md: MeasuredDataModel) {
        // Any other current user is logged and skipped, with nothing uploaded.
        if (!CurrentUserManager.isBabyUser(CurrentUserManager.currentUser)) {
            AppLog.log(PeltaRoPresenter::class.java.simpleName, "savePeltaRo 当前用户不是宝宝用户")
            return
        }
        PeltaRoRepository.uploadMeasure(context, md.userId, weight, md.mac, md.date)
    }
}
