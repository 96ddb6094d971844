/*
 * Stores a user's growth measurements in a local DAO and syncs them with the server. Local queries
 * filter babyMeasuredDataDao by user id and order rows by timestamp. Network calls wrap a blocking
 * apiClient post in an Observable, parse the JSON reply into a bean, then emit it once and
 * complete. syncRecords ties these together: it fetches the changes made since the stored time,
 * saves the new time, applies the deletions and new records to MeasureLocalStore, and repeats
 * until finishFlag is 1. Deleting and syncing first check ownerManager.hasOwnerUser.
 */
package repository

import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.tormenix.app.base.BaseObserver
import com.tormenix.app.domain.measure.dao.BabyMeasuredDataDao
import com.tormenix.app.measure.bean.DownloadEvreVikDataBean
import com.tormenix.app.measure.bean.UploadEvreVikDataBean
import mapping.MeasureDataMapper
import io.reactivex.Observable
import json.JsonHelper
import entity.BabyMeasuredData
import com.tormenix.app.base.PreferenceStore
import dao.DaoManager
import base.BaseRepository
import api.ApiClient
import config.ApiConfig
import network.RequestParams
import store.MeasureLocalStore
import store.OwnerManager
import model.ApiResult
import util.ListUtils

object GrowthRecordRepository : BaseRepository() {
    /**
     * The four endpoint URLs are built once from ApiConfig.baseUrl, when the object is first
     * initialized.
     */
    private val saveUrl = ApiConfig.baseUrl + "growth_records/save_growth_record.json"
    private val listUrl = ApiConfig.baseUrl + "growth_records/list_growth_record.json"
    private val deleteUrl = ApiConfig.baseUrl + "growth_records/delete_growth_record.json"
    private val dumpUrl = ApiConfig.baseUrl + "growth_records/dump_growth_record.json"
    private val apiClient: ApiClient by lazy { ApiClient.instance() }
    /**
     * Public and created on first use, so callers outside this object share the same DAO instance.
     */
    val babyMeasuredDataDao: BabyMeasuredDataDao by lazy { DaoManager.getInstance().babyMeasuredDataDao }
    private val ownerManager: OwnerManager by lazy { OwnerManager() }

    /**
     * Newest first. If list() yields null, an empty list from ListUtils is returned instead.
     */
    fun listByUserDesc(userId: Long): List<BabyMeasuredData> = babyMeasuredDataDao
            .queryBuilder()
            .where(BabyMeasuredDataDao.Properties.UserId.eq(userId))
            .orderDesc(BabyMeasuredDataDao.Properties.Timestamp)
            .list() ?: ListUtils.emptyList<BabyMeasuredData>()

    /**
     * Same filter as listByUserDesc, but ordered oldest first.
     */
    fun listByUserAsc(userId: Long): List<BabyMeasuredData> = babyMeasuredDataDao
            .queryBuilder()
            .where(BabyMeasuredDataDao.Properties.UserId.eq(userId))
            .orderAsc(BabyMeasuredDataDao.Properties.Timestamp)
            .list() ?: ListUtils.emptyList<BabyMeasuredData>()

    /**
     * Needs an exact match on both user and timestamp. limit(1) keeps the query to one row before
     * unique() takes it, and nothing is deleted when no row matches.
     */
    fun removeRecord(userId: Long, timestamp: Long) {
        babyMeasuredDataDao
                .queryBuilder()
                .where(BabyMeasuredDataDao.Properties.UserId.eq(userId), BabyMeasuredDataDao.Properties.Timestamp.eq(timestamp))
                .limit(1)
                .unique()
                ?.let { data ->
                    babyMeasuredDataDao.delete(data)
                }
    }

    /**
     * recordIds goes to the server unchanged as the "ids" form field. Only the owner branch uses
     * applySchedulers; the other branch emits on the subscribing thread.
     */
    fun deleteRecords(recordIds: String): Observable<ApiResult> =
        if (ownerManager.hasOwnerUser())
            Observable.create<ApiResult> { emitter ->
                val body = RequestParams()
                body.put("ids", recordIds)

                // The post runs inside create, so no request is made until something subscribes.
                val json = apiClient.postForm(deleteUrl, body)

                val result = JsonHelper.fromJson(json, ApiResult::class.java)
                emitter?.apply {
                    onNext(result)
                    onComplete()
                }
            }.applySchedulers()
        else
            // No owner user: answer locally without calling the server
            Observable.create<ApiResult> { emitter ->
                emitter.onNext(ApiResult(20000, ""))
                emitter.onComplete()
            }

    fun fetchRecords(userId: Long): Observable<DownloadEvreVikDataBean> {
        // The time is read when fetchRecords is called, not on subscribe. For example, user 42
        // reads key "user_has_get_baby_record_time42", which defaults to 0 if that user has never
        // synced.
        val lastUpdatedAt = PreferenceStore.getInstance()
                .getLong("user_has_get_baby_record_time" + userId, 0)
        return Observable.create<DownloadEvreVikDataBean> { emitter ->
            val body = RequestParams()
            body.putLong("user_id", userId)
            body.putLong("last_updated_at", lastUpdatedAt)

            val json = apiClient.postQuery(listUrl, body)

            val bean = JsonHelper.fromJson(json, DownloadEvreVikDataBean::class.java)
            emitter?.apply {
                onNext(bean)
                onComplete()
            }
        }.applySchedulers()
    }

    fun uploadRecords(growthRecords: List<UploadEvreVikDataBean>): Observable<DownloadEvreVikDataBean> {
        return Observable.create<DownloadEvreVikDataBean> {emitter ->
            val params = RequestParams()
            // The whole list is sent as a single JSON array, and the reply is parsed into the same
            // bean type that fetchRecords uses.
            params.put("growth_records", JsonHelper.toJsonArray(growthRecords))

            val json = apiClient.postForm(saveUrl, params)

            val bean = JsonHelper.fromJson(json, DownloadEvreVikDataBean::class.java)
            emitter?.apply {
                onNext(bean)
                onComplete()
            }
        }.applySchedulers()
    }

    /**
     * Nothing happens without an owner user. Each round asks only for changes made after the time
     * saved by the previous round.
     */
    fun syncRecords(userId: Long, context: Context){
        if (!ownerManager.hasOwnerUser()) {
            return
        }

        fetchRecords(userId)
                .subscribe(object : BaseObserver<DownloadEvreVikDataBean>() {
                    override fun onNext(t: DownloadEvreVikDataBean?) {
                        super.onNext(t)

                        // When t is null, every later step is skipped, including the broadcast.
                        t?.let { data ->
                            PreferenceStore.getInstance()
                                    .edit()
                                    .putLong("user_has_get_baby_record_time" + userId, data.lastUpdatedAt)
                                    .commit()

                            // Each id is used as a timestamp for deleting the matching local
                            // record.
                            data.deletedGrowthRecordIds.forEach { timestamp ->
                                MeasureLocalStore.delete(userId,timestamp)
                            }

                            data.growthRecords?.forEach { model ->
                                MeasureDataMapper.toEntity(model).apply {
                                    // Records that come from the server are stored with both the
                                    // sync and upload status set to 1.
                                    setSyncStatus(1);
                                    setUploadStatus(1);

                                    MeasureLocalStore.save(this)
                                }
                            }

                            // Fetch again until the server reports finishFlag 1
                            if (data.finishFlag == 1) {
                                val intent = Intent("broadcast_baby_measure_data_update")
                                // Sent only once, after the final batch, to receivers registered
                                // for this action with LocalBroadcastManager.
                                LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
                            } else {
                                // Each repeat checks the owner again and subscribes a new
                                // observer.
                                syncRecords(userId, context)
                            }
                        }
                    }

                    // An error ends the loop with no broadcast, and the saved time stays at the
                    // last batch that succeeded.
                    override fun onError(e: Throwable) {
                        super.onError(e)
                    }
                })
    }

    /**
     * Same as listByUserDesc but returns at most one row, the newest one, or an empty list.
     */
    fun latestRecordsByUser(userId: Long): List<BabyMeasuredData> = babyMeasuredDataDao
            .queryBuilder()
            .where(BabyMeasuredDataDao.Properties.UserId.eq(userId))
            .orderDesc(BabyMeasuredDataDao.Properties.Timestamp)
            .limit(1)
            .build()
            .list() ?: ListUtils.emptyList<BabyMeasuredData>()
}
