package girth

import com.google.gson.JsonObject
import com.tormenix.app.base.PreferenceStore
import com.tormenix.app.girth.model.OnDownloadGirthModel
import com.tormenix.app.girth.model.OnUploadGirthModel
import com.tormenix.app.girth.model.OnUploadGirthResultModel
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import json.GsonUtil
import logging.AppLog
import users.CurrentUserManager

/**
 * Keeps a user's girth records in step with the server while logged in: uploadGirths sends the
 * records not yet sent (status 0, online 0) and keeps the server's girth_id on each (online 1);
 * downloadGirths stores the records changed on the server since the last sync and removes those
 * deleted there, then keeps the server's change mark ("girth_last_updated_at" + userId, general
 * store). syncGirths does both, upload first. finishGoalSync sends the current user's goals that
 * were reached (finish_goal_at set, status 0) with their finish values.
 */
object GirthSyncManager {

    private const val TAG = "GirthSyncManager"

    @JvmStatic
    fun syncGirths(userId: Long) {
        uploadGirths(userId) { downloadGirths(userId) }
    }

    @JvmStatic
    @JvmOverloads
    fun uploadGirths(userId: Long, then: (() -> Unit)? = null) {
        if (!CurrentUserManager.isLoggedIn) return
        val pending = GirthRepository.getUnuploadedGirths(userId)
        if (pending.isEmpty()) {
            then?.invoke()
            return
        }
        GirthRepository.uploadGirthsRx(pending.map { OnUploadGirthModel.from(it) })
            .subscribe(object : Observer<OnUploadGirthResultModel> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(t: OnUploadGirthResultModel) {
                    for (kept in t.girths) {
                        val row = GirthRepository.getGirthByTimeStamp(kept.userId, kept.timeStamp) ?: continue
                        row.girthId = kept.girthId
                        row.onlineType = 1
                        GirthRepository.saveGirth(row)
                    }
                }
                override fun onError(e: Throwable) {
                    AppLog.e(TAG, "girth upload failed: " + e.message)
                    then?.invoke()
                }
                override fun onComplete() {
                    then?.invoke()
                }
            })
    }

    /** The same as [uploadGirths] (the upload runs off the calling thread). */
    @JvmStatic
    fun uploadGirthsAsync(userId: Long) {
        uploadGirths(userId)
    }

    @JvmStatic
    fun finishGoalSync() {
        if (!CurrentUserManager.isLoggedIn) return
        val userId = CurrentUserManager.currentUser?.id ?: return
        val finished = GirthRepository.getFinishedGirthGoals(userId)
        if (finished.isEmpty()) return
        GirthRepository.finishGirthGoalsRx(GsonUtil.toJson(finished))
            .subscribe(object : Observer<JsonObject> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(t: JsonObject) {}
                override fun onError(e: Throwable) {
                    AppLog.e(TAG, "girth goal finish upload failed: " + e.message)
                }
                override fun onComplete() {}
            })
    }

    @JvmStatic
    fun downloadGirths(userId: Long) {
        if (!CurrentUserManager.isLoggedIn) return
        GirthRepository.downloadGirthsRx(userId)
            .subscribe(object : Observer<OnDownloadGirthModel> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(t: OnDownloadGirthModel) {
                    for (id in t.deletedGirthIds) GirthRepository.deleteGirth(id)
                    for (g in t.girths) {
                        val row = g.toGirthMeasuredData()
                        row.statusType = 0
                        row.onlineType = 1
                        GirthRepository.saveGirth(row)
                    }
                    PreferenceStore.instance().put("girth_last_updated_at$userId", t.lastUpdatedAt, true)
                }
                override fun onError(e: Throwable) {
                    AppLog.e(TAG, "girth download failed: " + e.message)
                }
                override fun onComplete() {}
            })
    }
}
