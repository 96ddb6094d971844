/*
 * Keeps a user's girth measurements and girth goals in two greenDAO tables and exchanges them with
 * the server. Each network call is a private helper that sends parameters through the shared
 * ApiClient, parses the reply with GsonUtil and pushes it into an ObservableEmitter. A public Rx
 * method wraps each helper in Observable.create and applySchedulers, so a request runs only when
 * the returned Observable is subscribed. The local methods query, upsert, re-key and delete rows
 * through the two DAOs. The list and latest-record reads skip rows whose statusType is -1 and
 * convert entities to OnGirthModel, while rows with statusType 0 and onlineType 0 are the ones
 * getUnuploadedGirths hands back.
 */
package girth

import base.BaseRepository
import com.google.gson.JsonObject
import com.tormenix.app.domain.measure.dao.GirthGoalDao
import com.tormenix.app.domain.measure.dao.GirthMeasuredDataDao
import com.tormenix.app.girth.model.GirthUploadModel
import com.tormenix.app.girth.model.OnDownloadGirthGoalModel
import com.tormenix.app.girth.model.OnDownloadGirthModel
import com.tormenix.app.girth.model.OnGirthModel
import com.tormenix.app.girth.model.OnUploadGirthModel
import com.tormenix.app.girth.model.OnUploadGirthResultModel
import converter.GirthModelConverter
import database.DatabaseManager as DaoManager
import model.GirthGoal
import entity.GirthMeasuredData
import config.ApiConfig
import api.ApiClient
import network.RequestParams
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import response.DeleteGirthModel
import com.tormenix.app.base.PreferenceStore
import users.CurrentUserManager
import json.GsonUtil as JsonUtils
import java.util.Date

object GirthRepository : BaseRepository() {
    /**
     * Created on first use, not when the object is loaded, and every network helper below shares
     * this one client.
     */
    private val apiService: ApiClient by lazy { ApiClient.create() }

    /**
     * Fetched from the database manager on first access and reused by every measurement query
     * afterwards.
     */
    private val girthMeasuredDataDao: GirthMeasuredDataDao by lazy { DaoManager.instance().girthMeasuredDataDao }

    /**
     * Same lazy pattern for the goal table, which serves saveGirthGoal, getGirthGoal,
     * updateGirthGoalUserIds and getFinishedGirthGoals.
     */
    private val girthGoalDao: GirthGoalDao by lazy { DaoManager.instance().girthGoalDao }



    /**
     * The whole list is serialized into one JSON string and sent as the single "girths" parameter,
     * so a batch of N records is one request. post returns its reply directly, and the stream
     * emits one parsed result and then completes.
     */
    private fun createGirths(list: List<OnUploadGirthModel>,emitter: ObservableEmitter<OnUploadGirthResultModel> ) {
        val params = RequestParams()
        params.put("girths", JsonUtils.toJson(list))

        val result = apiService.post(createGirthUrl, params)
        // If the post returns null, the stream ends with an error instead of a value, as do the
        // download and the goal finish of the sync.
        result?.let {
            val model = JsonUtils.fromJson(it, OnUploadGirthResultModel::class.java)
            emitter.onNext(model)
            emitter.onComplete()
        } ?: emitter.onError(IllegalStateException("Empty response"))
    }

    /**
     * Observable.create defers the work, so nothing is sent until subscription, and each new
     * subscriber sends the list again.
     */
    fun uploadGirthsRx(list: List<OnUploadGirthModel>): Observable<OnUploadGirthResultModel> {
        return Observable.create<OnUploadGirthResultModel> {
            createGirths(list,it)
        }.applySchedulers()
    }

    /**
     * deleteStr is passed through unchanged as the "girth_ids" value, so its format is whatever
     * the caller built. On a non-null reply the parsed DeleteGirthModel is emitted, followed by
     * completion.
     */
    private fun deleteGirths(deleteStr: String,emitter: ObservableEmitter<DeleteGirthModel> ) {
        val params = RequestParams()
        params.put("girth_ids", deleteStr)

        val result = apiService.post(deleteGirthUrl, params)
        result?.let {
            val model = JsonUtils.fromJson(it, DeleteGirthModel::class.java)
            emitter.onNext(model)
            emitter.onComplete()
        }
    }


    /**
     * Same deferred pattern as uploadGirthsRx, with one delete request per subscription.
     */
    fun deleteGirthsRx(deleteStr: String): Observable<DeleteGirthModel> {
        return Observable.create<DeleteGirthModel> {
            deleteGirths(deleteStr,it)
        }.applySchedulers()
    }

    /**
     * Both values go as parameters of a GET, and a non-null reply is parsed as a whole into
     * OnDownloadGirthModel.
     */
    private fun downloadGirths(userId: Long, lastUpdatedAt: Long,emitter: ObservableEmitter<OnDownloadGirthModel> ) {
        val params = RequestParams()
        params.put("user_id", userId)
        params.put("last_updated_at", lastUpdatedAt)

        val result = apiService.get(listGirthUrl, params)
        result?.let {
            val model = JsonUtils.fromJson(it, OnDownloadGirthModel::class.java)
            emitter.onNext(model)
            emitter.onComplete()
        } ?: emitter.onError(IllegalStateException("Empty response"))
    }


    fun downloadGirthsRx(userId: Long): Observable<OnDownloadGirthModel> {
        // The stored timestamp is read when this method is called, not when the Observable is
        // subscribed, so a value saved between the two is not picked up. The key carries the user
        // id: user 42 reads "girth_last_updated_at42", and a user with no stored value sends 0.
        val lastUpdatedAt = PreferenceStore.instance().getLong("girth_last_updated_at" + userId, 0L, true)
        return Observable.create<OnDownloadGirthModel> {
            downloadGirths(userId,lastUpdatedAt,it)
        }.applySchedulers()
    }

    /**
     * girthGoals is an already-encoded string posted as "girth_goals", and a non-null reply is
     * parsed into GirthUploadModel.
     */
    private fun setupGirthGoal(girthGoals: String,emitter: ObservableEmitter<GirthUploadModel> ) {
        val params = RequestParams()
        params.put("girth_goals", girthGoals)

        val result = apiService.post(setupGirthGoalUrl, params)
        result?.let {
            val model = JsonUtils.fromJson(it, GirthUploadModel::class.java)
            emitter.onNext(model)
            emitter.onComplete()
        }
    }

    fun uploadGirthGoalsRx(girthGoals: String): Observable<GirthUploadModel> {
        return Observable.create<GirthUploadModel> { setupGirthGoal(girthGoals, it) }
                .applySchedulers()
    }

    /**
     * Only the user id is sent. Unlike downloadGirths, there is no last-updated parameter.
     */
    private fun downloadGirthGoals(userId: Long,emitter: ObservableEmitter<OnDownloadGirthGoalModel> ) {
        val params = RequestParams()
        params.put("user_id", userId)

        val result = apiService.get(listGirthGoalUrl, params)
        result?.let {
            val model = JsonUtils.fromJson(it, OnDownloadGirthGoalModel::class.java)
            emitter.onNext(model)
            emitter.onComplete()
        }
    }

    fun downloadGirthGoalsRx(userId: Long): Observable<OnDownloadGirthGoalModel> {
        return Observable.create<OnDownloadGirthGoalModel> {
            downloadGirthGoals(userId,it)
        }.applySchedulers()
    }

    /**
     * The reply is forwarded as the raw JsonObject with no model conversion, which leaves its
     * fields to the subscriber.
     */
    private fun finishGirthGoals(girthGoals: String,emitter: ObservableEmitter<JsonObject> ) {
        val params = RequestParams()
        params.put("girth_goals", girthGoals)

        val result = apiService.post(finishGirthGoalUrl, params)
        result?.let {
            emitter.onNext(it)
            emitter.onComplete()
        } ?: emitter.onError(IllegalStateException("Empty response"))
    }

    fun finishGirthGoalsRx(girthGoals: String): Observable<JsonObject> {
        return Observable.create<JsonObject> { finishGirthGoals(girthGoals, it) }
                .applySchedulers()
    }

    /**
     * Only a reply that contains the "buy_link" key produces a value. That value is read as a
     * string and followed by completion.
     */
    private fun requestBuyLink(buy_type: Int,emitter: ObservableEmitter<String> ) {
        val params = RequestParams()
        params.put("buy_type", buy_type)

        val result = apiService.get(showBuyLinkUrl, params)
        if (result.has("buy_link")) {
            emitter.onNext(result.get("buy_link").asString)
            emitter.onComplete()
        }
    }

    fun getBuyLinkRx(buy_type: Int): Observable<String> {
        return Observable.create<String> { requestBuyLink(buy_type, it) }
                .applySchedulers()
    }


    /**
     * Sends the custom string together with the user id and forwards the raw reply JsonObject.
     */
    private fun createCustomGirth(custom: String,userId:Long,emitter: ObservableEmitter<JsonObject> ) {
        val params = RequestParams()
        params.put("custom", custom)
        params.put("user_id", userId)
        val result = apiService.post(createCustomGirthUrl, params)
        result?.let {
            emitter.onNext(it)
            emitter.onComplete()
        }
    }

    fun createCustomGirthRx(custom: String,userId:Long): Observable<JsonObject> {
        return Observable.create<JsonObject> { createCustomGirth(custom,userId, it) }
                .applySchedulers()
    }

    /**
     * Upsert keyed on user id plus timestamp. If a row with the same pair exists, data takes its
     * primary key and is updated over it; otherwise data is inserted as a new row. For example,
     * saving twice with userId 5 and timeStamp 1000 leaves one row that holds the second save.
     */
    fun saveGirth(data: GirthMeasuredData) {
        data.let {
            val cond = girthMeasuredDataDao.queryBuilder().where(
                    GirthMeasuredDataDao.Properties.UserId.eq(it.userId),
                    GirthMeasuredDataDao.Properties.TimeStamp.eq(it.timeStamp)
            ).limit(1).unique()
            cond?.let {
                // Without this copy, update would target whatever id data already carries rather
                // than the matched row.
                data.id = it.id
                girthMeasuredDataDao.update(data)
            } ?: girthMeasuredDataDao.insert(data)
        }
    }

    /**
     * Same upsert as saveGirth, but a goal is matched on user id plus girth type, so this path
     * keeps at most one goal per type for each user.
     */
    fun saveGirthGoal(data: GirthGoal) {
        data.let {
            val cond = girthGoalDao.queryBuilder().where(
                    GirthGoalDao.Properties.UserId.eq(it.userId),
                    GirthGoalDao.Properties.Girth_type.eq(it.girthType)
            ).limit(1).unique()
            cond?.let {
                data.id = it.id
                girthGoalDao.update(data)
            } ?: girthGoalDao.insert(data)
        }
    }

    /**
     * Newest non-deleted measurement of any kind, converted to OnGirthModel, or null when the user
     * has none.
     */
    fun getLatestGirth(userId: Long): OnGirthModel? {
        return girthMeasuredDataDao.queryBuilder()
                .where(
                    GirthMeasuredDataDao.Properties.UserId.eq(userId),
                    GirthMeasuredDataDao.Properties.StatusType.notEq(-1),
                )
                .orderDesc(GirthMeasuredDataDao.Properties.TimeStamp)
                .limit(1)
                .unique()?.let { GirthModelConverter.toOnGirthModel(it) }
    }

    /**
     * Keeps rows whose custom label equals custom and whose customValue is positive, newest first.
     * orEmpty turns a null list from the query into an empty one.
     */
    fun getGirthsByCustom(userId: Long, custom: String): List<OnGirthModel> {
        return girthMeasuredDataDao.queryBuilder()
                .where(
                        GirthMeasuredDataDao.Properties.UserId.eq(userId),
                        GirthMeasuredDataDao.Properties.Custom.eq(custom),
                        GirthMeasuredDataDao.Properties.CustomValue.gt(0),
                        GirthMeasuredDataDao.Properties.StatusType.notEq(-1)
                )
                .orderDesc(GirthMeasuredDataDao.Properties.TimeStamp)
                .build().list().orEmpty().map {
                    GirthModelConverter.toOnGirthModel(it)
                }
    }

    fun getGirthsByPart(userId: Long, girthType: Int): List<OnGirthModel> {
        // Unknown girth types return no records without querying
        val condition = when (girthType) {
            // The index picks which value column must be positive; for example, girthType 3 keeps
            // only rows with WaistValue above 0. Indices 6, 8 and 10 use ArmValue, ThighValue and
            // CalfValue, 7, 9 and 11 use their Right counterparts, and 12 filters on WhrValue.
            0 -> GirthMeasuredDataDao.Properties.NeckValue.gt(0)
            1 -> GirthMeasuredDataDao.Properties.ShoulderValue.gt(0)
            2 -> GirthMeasuredDataDao.Properties.ChestValue.gt(0)
            3 -> GirthMeasuredDataDao.Properties.WaistValue.gt(0)
            4 -> GirthMeasuredDataDao.Properties.AbdomenValue.gt(0)
            5 -> GirthMeasuredDataDao.Properties.HipValue.gt(0)
            6 -> GirthMeasuredDataDao.Properties.ArmValue.gt(0)
            7 -> GirthMeasuredDataDao.Properties.RightArmValue.gt(0)
            8 -> GirthMeasuredDataDao.Properties.ThighValue.gt(0)
            9 -> GirthMeasuredDataDao.Properties.RightThighValue.gt(
                    0
            )

            10 -> GirthMeasuredDataDao.Properties.CalfValue.gt(0)
            11 -> GirthMeasuredDataDao.Properties.RightCalfValue.gt(
                    0
            )

            12 -> GirthMeasuredDataDao.Properties.WhrValue.gt(0)
            else -> null
        } ?: return emptyList()
        // The chosen condition is added to the user and not-deleted filters, and results come
        // newest first.
        return girthMeasuredDataDao.queryBuilder()
                .where(
                        GirthMeasuredDataDao.Properties.UserId.eq(userId),
                        GirthMeasuredDataDao.Properties.StatusType.notEq(-1),
                        condition
                )
                .orderDesc(GirthMeasuredDataDao.Properties.TimeStamp)
                .build()
                .list().orEmpty().map { GirthModelConverter.toOnGirthModel(it) }

    }

    fun getGirthsBeforeByPart(
            userId: Long,
            girthType: Int,
            timeStamp: Long
    ): List<OnGirthModel> {
        // Only waist and hip are supported; other types return no records
        val condition = when (girthType) {
            3 -> GirthMeasuredDataDao.Properties.WaistValue.gt(0)
            5 -> GirthMeasuredDataDao.Properties.HipValue.gt(0)
            else -> null
        } ?: return emptyList()
        // TimeStamp.lt leaves out the record at timeStamp itself, and newest-first order puts the
        // record just before it at index 0. For example, waist rows stamped 100, 200 and 300 with
        // timeStamp 300 yield 200, then 100.
        return girthMeasuredDataDao.queryBuilder()
                .where(
                        GirthMeasuredDataDao.Properties.UserId.eq(userId),
                        GirthMeasuredDataDao.Properties.TimeStamp.lt(timeStamp),
                        GirthMeasuredDataDao.Properties.StatusType.notEq(-1),
                        condition
                )
                .orderDesc(GirthMeasuredDataDao.Properties.TimeStamp)
                .build()
                .list().orEmpty().map { GirthModelConverter.toOnGirthModel(it) }
    }

    /**
     * Collects the user's non-deleted rows from the calendar month that contains date, oldest
     * first, then drops rows that carry no measured value according to the rules below.
     */
    fun getGirthsOfMonth(
            userId: Long,
            date: Date
    ): List<OnGirthModel> {
        val calendar = java.util.Calendar.getInstance().apply { time = date }
        // The month is captured before any calendar field is changed, because the end bound is
        // computed from it after DAY_OF_MONTH has been overwritten.
        val month = calendar.get(java.util.Calendar.MONTH)

        // Time-of-day is reset, seconds is set to 0 and milliseconds are left as they are.
        // Dividing by 1000 drops the milliseconds, so TimeStamp is compared in whole seconds.
        calendar.set(java.util.Calendar.DAY_OF_MONTH, 1)
        calendar.set(java.util.Calendar.HOUR_OF_DAY, 0)
        calendar.set(java.util.Calendar.MINUTE, 0)
        calendar.set(java.util.Calendar.SECOND, 0)
        val startTimestamp = calendar.time.time / 1000L
        // Calendar is lenient, so month + 1 on December rolls over to January of the next year.
        // For a date in March, the bounds are 1 March 00:00:00 and 1 April 00:00:00, both local
        // time.
        calendar.set(java.util.Calendar.MONTH, month + 1)
        calendar.set(java.util.Calendar.DAY_OF_MONTH, 1)
        val endTimestamp = calendar.time.time / 1000L
        // The start bound is inclusive and the end bound is strict. A row stamped exactly at the
        // start second is kept, while one stamped at 00:00:00 on the first of the next month is left out.
        val result = girthMeasuredDataDao.queryBuilder()
                .where(
                        GirthMeasuredDataDao.Properties.UserId.eq(userId),
                        GirthMeasuredDataDao.Properties.TimeStamp.ge(startTimestamp),
                        GirthMeasuredDataDao.Properties.TimeStamp.lt(endTimestamp),
                        GirthMeasuredDataDao.Properties.StatusType.notEq(-1),
                )
                .orderAsc(GirthMeasuredDataDao.Properties.TimeStamp)
                .list().map {
                    GirthModelConverter.toOnGirthModel(it)
                }

        // With no user model, the month's rows come back unfiltered.
        val userModel = CurrentUserManager.getUserModel(userId) ?: return result
        // Without a display name, a row is kept only when at least one standard value is positive.
        if (userModel.displayName.isNullOrEmpty()) {
            return result.filter {
                it.neckValue > 0f || it.shoulderValue > 0f || it.chestValue > 0f ||
                        it.waistValue > 0f || it.abdomenValue > 0f || it.hipValue > 0f ||
                        it.leftArmValue > 0f || it.rightArmValue > 0f ||
                        it.leftThighValue > 0f || it.rightThighValue > 0f ||
                        it.leftCalfValue > 0f || it.rightCalfValue > 0f ||
                        it.whrValue > 0f
            }
        } else {
            // With a display name, any non-zero standard value keeps the row, so negative values
            // count too. A row also stays when one of its custom fields equals the user's
            // customNames entry at the same position, such as custom2 against customNames[2].
            return result.filter {
                it.neckValue != 0f || it.shoulderValue != 0f || it.chestValue != 0f ||
                        it.waistValue != 0f || it.abdomenValue != 0f || it.hipValue != 0f ||
                        it.leftArmValue != 0f || it.rightArmValue != 0f ||
                        it.leftThighValue != 0f || it.rightThighValue != 0f ||
                        it.leftCalfValue != 0f || it.rightCalfValue != 0f ||
                        it.whrValue != 0f ||
                        it.custom == userModel.customNames[0] ||
                        it.custom1 == userModel.customNames[1] ||
                        it.custom2 == userModel.customNames[2] ||
                        it.custom3 == userModel.customNames[3] ||
                        it.custom4 == userModel.customNames[4] ||
                        it.custom5 == userModel.customNames[5]
            }
        }
    }

    /**
     * All non-deleted rows for the user, newest first; getAllGirthsAsc returns the same set in the
     * opposite order.
     */
    fun getAllGirths(userId: Long): List<OnGirthModel> {
        return girthMeasuredDataDao.queryBuilder()
                .where(
                        GirthMeasuredDataDao.Properties.UserId.eq(userId),
                        GirthMeasuredDataDao.Properties.StatusType.notEq(-1),
                )
                .orderDesc(GirthMeasuredDataDao.Properties.TimeStamp)
                .list()
                .map { GirthModelConverter.toOnGirthModel(it) }
    }

    /**
     * Unlike getLatestGirth, this skips rows without a positive WHR value, so it can return an
     * older row than that method does.
     */
    fun getLatestWhrGirth(userId: Long): OnGirthModel? {
        return girthMeasuredDataDao.queryBuilder()
                .where(
                        GirthMeasuredDataDao.Properties.UserId.eq(userId),
                        GirthMeasuredDataDao.Properties.WhrValue.gt(0.0f),
                        GirthMeasuredDataDao.Properties.StatusType.notEq(-1),
                )
                .orderDesc(GirthMeasuredDataDao.Properties.TimeStamp)
                .limit(1)
                .unique()?.let { GirthModelConverter.toOnGirthModel(it) }
    }

    /**
     * Rows are reassigned from each old user id (the map key) to its new id (the map value).
     * Setting statusType (except on deleted rows, which keep -1) and onlineType to 0 makes the
     * rows match getUnuploadedGirths again, so
     * they will be sent again. insertOrReplaceInTx rewrites the same rows by primary key in one
     * transaction. The same, changed entities are returned.
     */
    fun updateGirthUserIds(userIdMap: Map<Long, Long>): List<GirthMeasuredData> {
        return girthMeasuredDataDao.queryBuilder().where(
                GirthMeasuredDataDao.Properties.UserId.`in`(userIdMap.keys)
        ).list().apply {
            forEach {
                // The lookup always finds a key, because the query selected only rows whose userId
                // is a key of the map.
                it.userId = userIdMap[it.userId]
                if (it.statusType != -1) it.statusType = 0
                it.onlineType = 0
            }
        }.run {
            girthMeasuredDataDao.insertOrReplaceInTx(this)
            this
        }
    }

    /**
     * Same re-keying as updateGirthUserIds, applied to goals. Every goal gets status 0, so any
     * goal with a positive finish_goal_at shows up again in getFinishedGirthGoals.
     */
    fun updateGirthGoalUserIds(userIdMap: Map<Long, Long>): List<GirthGoal> {
        return girthGoalDao.queryBuilder().where(
                GirthGoalDao.Properties.UserId.`in`(userIdMap.keys)
        ).list().apply {
            forEach {
                it.userId = userIdMap[it.userId]
                it.status = 0
            }
        }.run {
            girthGoalDao.insertOrReplaceInTx(this)
            this
        }
    }

    /**
     * Oldest first, with orEmpty turning a null list into an empty one.
     */
    fun getAllGirthsAsc(userId: Long): List<OnGirthModel> {
        return girthMeasuredDataDao.queryBuilder()
            .where(
                GirthMeasuredDataDao.Properties.UserId.eq(userId),
                GirthMeasuredDataDao.Properties.StatusType.notEq(-1),
            ).orderAsc(GirthMeasuredDataDao.Properties.TimeStamp)
            .build().list().orEmpty().map {
                GirthModelConverter.toOnGirthModel(it)
            }
    }

    /**
     * Returns the raw entity rather than an OnGirthModel and does not exclude statusType -1, so a
     * row marked that way at this time is still found.
     */
    fun getGirthByTimeStamp(userId: Long, timeStamp: Long): GirthMeasuredData? {
        return girthMeasuredDataDao.queryBuilder()
                .where(
                        GirthMeasuredDataDao.Properties.UserId.eq(userId),
                        GirthMeasuredDataDao.Properties.TimeStamp.eq(timeStamp)
                )
                .limit(1)
                .unique()
    }

    /**
     * girthType is a String here and is compared as such against Girth_type. The result is null
     * when the user has no goal of that type.
     */
    fun getGirthGoal(userId: Long, girthType: String): GirthGoal? {
        return girthGoalDao.queryBuilder()
                .where(
                        GirthGoalDao.Properties.UserId.eq(userId),
                        GirthGoalDao.Properties.Girth_type.eq(girthType)
                )
                .limit(1)
                .unique()
    }

    /**
     * Deduplicates by girthId only. An existing row with that id is left untouched rather than
     * updated, so the incoming data for it is not stored.
     */
    fun insertGirthIfAbsent(data: GirthMeasuredData) {
        if (girthMeasuredDataDao.queryBuilder().where(
                        GirthMeasuredDataDao.Properties.GirthId.eq(data.girthId)
                ).limit(1)
                        .unique() == null
        ) {
            girthMeasuredDataDao.insert(data)
        }
    }


    /**
     * Removes the first row with this girthId from the table outright instead of setting
     * statusType to -1, and does nothing when no row matches.
     */
    fun deleteGirth(girthId: Long) {
        girthMeasuredDataDao.queryBuilder().where(
                GirthMeasuredDataDao.Properties.GirthId.eq(girthId),
        ).limit(1)
                .unique()?.let {
                    girthMeasuredDataDao.delete(it)
                }
    }

    /**
     * Same outright delete, matched on user id plus timestamp, the same key that saveGirth uses
     * for its upsert.
     */
    fun deleteGirthByTimeStamp(userId: Long, timeStamp: Long) {
        girthMeasuredDataDao.queryBuilder().where(
                GirthMeasuredDataDao.Properties.UserId.eq(userId),
                GirthMeasuredDataDao.Properties.TimeStamp.eq(timeStamp),
        ).limit(1)
                .unique()?.let {
                    girthMeasuredDataDao.delete(it)
                }
    }

    /**
     * Both flags must be 0, so rows with statusType -1 are excluded by the statusType match
     * itself.
     */
    fun getUnuploadedGirths(userId: Long): List<GirthMeasuredData> {
        return girthMeasuredDataDao.queryBuilder().where(
            GirthMeasuredDataDao.Properties.UserId.eq(userId),
            GirthMeasuredDataDao.Properties.StatusType.eq(0),
            GirthMeasuredDataDao.Properties.OnlineType.eq(0)
        ).build().list().orEmpty()
    }

    /**
     * Goals with a positive finish_goal_at that still have status 0.
     */
    fun getFinishedGirthGoals(userId: Long): List<GirthGoal> {
        return girthGoalDao.queryBuilder()
                .where(
                        GirthGoalDao.Properties.UserId.eq(userId),
                        GirthGoalDao.Properties.Finish_goal_at.gt(0),
                        GirthGoalDao.Properties.Status.eq(0)
                ).build()
                .list().orEmpty()
    }

    /**
     * Loads every row for every user and filters in memory while ignoring onlineType, so it can
     * return more rows than getUnuploadedGirths.
     */
    fun getGirthsByStatusZero(): List<GirthMeasuredData> {
        return girthMeasuredDataDao.loadAll().filter {
            it.statusType == 0
        }
    }

    /**
     * Each URL is built once, when the object is initialized, by appending an endpoint path to
     * ApiConfig.baseUrl.
     */
    private val deleteGirthUrl = ApiConfig.baseUrl + "girths/delete_girth.json"
    private val createGirthUrl = ApiConfig.baseUrl + "girths/create_girth.json"
    private val listGirthUrl = ApiConfig.baseUrl + "girths/list_girth.json"
    private val setupGirthGoalUrl = ApiConfig.baseUrl + "girth_goals/setup_girth_goal"
    private val finishGirthGoalUrl = ApiConfig.baseUrl + "girth_goals/finish_girth_goal"
    private val listGirthGoalUrl = ApiConfig.baseUrl + "girth_goals/list_girth_goal"
    private val showBuyLinkUrl = ApiConfig.baseUrl + "buy_links/show_buy_link"
    private val createCustomGirthUrl = ApiConfig.baseUrl + "girths/create_custom_girth"


}
