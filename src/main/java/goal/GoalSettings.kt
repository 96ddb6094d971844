package goal

import com.tormenix.app.domain.measure.dao.MeasuredDataDao as MeasuredDataTable
import api.ApiClient
import api.ApiHeaders
import com.tormenix.app.girth.model.OnDownloadGirthGoalModel
import database.DatabaseManager
import entity.MeasuredData
import girth.GirthRepository
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import json.GsonUtil
import logging.AppLog
import network.RequestParams
import repository.UserRepository

/**
 * Stored measurement rows as the remark screen (remark.RemarkPresenter) reads and writes them, and
 * as the goal screen (SetGoalActivity) reads them through [instance]; [fetchGoalSettings] fetches
 * the owner user's goals from the server.
 */
object GoalSettings {

    /**
     * The goals set up for the owner user (girth_goals/list_girth_goal, as GirthRepository asks for
     * them), kept on the phone one per girth type (GirthRepository.saveGirthGoal). The request names
     * the session it is started in (terminal_user_session_key, as UserApiImpl.fetchUserBySession
     * does), so a log-out right after it (TermsActivity) does not leave it without one.
     */
    @JvmStatic
    fun fetchGoalSettings() {
        val params = RequestParams().putLong("user_id", UserRepository().getFirstOwnerUser().serverId)
            .putString("terminal_user_session_key", ApiHeaders.get(ApiHeaders.SESSION_KEY))
        Observable.fromCallable {
            GsonUtil.fromJson(ApiClient.INSTANCE.get("girth_goals/list_girth_goal", params), OnDownloadGirthGoalModel::class.java)
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
            { it.girthGoals.forEach(GirthRepository::saveGirthGoal) },
            { AppLog.e("GoalSettings", "goal settings fetch failed: $it") })
    }

    /** The stored measurements as the goal screen reads them (its starting weight and body fat). */
    @JvmField
    val instance = measuredata.MeasuredDataDao

    /** The MEASURED_DATA rows, looked up by server id, by user and time, or by local id. */
    object Dao {

        private val table: MeasuredDataTable
            get() = DatabaseManager.daoSession.measuredDataDao

        fun findByServerId(serverId: Long): MeasuredData? =
            table.queryBuilder()
                .where(MeasuredDataTable.Properties.ServerId.eq(serverId))
                .limit(1)
                .unique()

        fun findByUserAndTime(userId: Long, timeStamp: Long): MeasuredData? =
            measuredata.MeasuredDataDao.findByUserAndTime(userId, timeStamp)

        fun findById(localId: Long): MeasuredData? = table.load(localId)

        fun saveOrReplace(record: MeasuredData): Long = measuredata.MeasuredDataDao.saveOrReplace(record)
    }
}
