package account

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import api.ApiClient
import base.BaseRepository
import broadcast.LocalBroadcaster
import com.google.gson.Gson
import com.tormenix.app.base.BaseObserver
import com.tormenix.app.base.PreferenceStore
import com.tormenix.app.measure.bean.DownloadEvreVikDataBean
import com.tormenix.app.measure.model.EvreVikDataModel
import database.DatabaseManager
import entity.BabyMeasuredData
import io.reactivex.Observable
import logging.AppLog
import mapper.BabyConverter
import network.RequestParams
import users.CurrentUserManager

/**
 * A baby's growth records (weight, height, head girth): kept on the phone in BABY_MEASURED_DATA
 * (schema as dao/AppDatabase builds it; a user's record is identified by its TIMESTAMP) and on the
 * account server (growth_records/save_growth_record.json: form field growth_records = JSON array
 * of records with the keys of EvreVikDataModel; growth_records/list_growth_record.json: user_id,
 * last_updated_at -> DownloadEvreVikDataBean). Server calls need an account (owner user).
 */
object BabyRecordRepo : BaseRepository() {

    const val TABLE = "BABY_MEASURED_DATA"
    const val SAVE_URL = "growth_records/save_growth_record.json"
    const val LIST_URL = "growth_records/list_growth_record.json"

    /** Kinds of value [findRecords] looks for. */
    const val KIND_WEIGHT = 0
    const val KIND_HEIGHT = 1
    const val KIND_HEADLINE = 2

    /** ONLINE_TYPE of the records not uploaded yet. */
    const val NOT_UPLOADED = 0

    private const val SYNC_CURSOR = "user_has_get_baby_record_time"

    // ---- kept on the phone

    /** All records of the user. */
    @JvmStatic
    fun getBabyMeasures(userId: Long): List<BabyMeasuredData> =
        query("USER_ID = ?", arrayOf(userId.toString()))

    /**
     * The user's records made before the record ([recordTimestamp] day in seconds, [timestamp]
     * ms) that hold a value of [kind] ([KIND_WEIGHT], [KIND_HEIGHT], [KIND_HEADLINE]).
     */
    @JvmStatic
    fun findRecords(userId: Long, recordTimestamp: Long, timestamp: Long, kind: Int): List<BabyMeasuredData> {
        val column = when (kind) {
            KIND_WEIGHT -> "WEIGHT"
            KIND_HEIGHT -> "HEIGHT"
            else -> "HEADLINE"
        }
        return query(
            "USER_ID = ? AND IFNULL($column, 0) > 0 AND (RECORD_TIMESTAMP < ? OR (RECORD_TIMESTAMP = ? AND TIMESTAMP < ?))",
            arrayOf(userId.toString(), recordTimestamp.toString(), recordTimestamp.toString(), timestamp.toString())
        )
    }

    /** The upload state ([NOT_UPLOADED]) of the records still to be sent. */
    @JvmStatic
    fun getOfflineFilter(): Int = NOT_UPLOADED

    /** The records of upload state [onlineType] made at or before [untilTimestamp] (ms). */
    @JvmStatic
    fun listByUploadState(onlineType: Int, untilTimestamp: Long): List<BabyMeasuredData> =
        query("IFNULL(ONLINE_TYPE, 0) = CAST(? AS INTEGER) AND TIMESTAMP <= ?", arrayOf(onlineType.toString(), untilTimestamp.toString()))

    /** Keeps the record, replacing the user's record of the same TIMESTAMP. */
    @JvmStatic
    fun insert(entity: BabyMeasuredData) {
        val db = database()
        val values = ContentValues()
        values.put("GROWTH_RECORD_ID", entity.growthRecordId)
        values.put("USER_ID", entity.userId)
        values.put("TIMESTAMP", entity.timestamp)
        values.put("RECORD_TIMESTAMP", entity.recordTimestamp)
        values.put("PICTURE", entity.picture)
        values.put("WEIGHT", entity.weight)
        values.put("HEIGHT", entity.height)
        values.put("HEADLINE", entity.headline)
        values.put("ONLINE_TYPE", entity.uploadStatus)
        values.put("MAC", entity.mac)
        values.put("STATE", entity.syncStatus)
        val args = arrayOf(entity.userId.toString(), entity.timestamp.toString())
        if (db.update(TABLE, values, "USER_ID = ? AND TIMESTAMP = ?", args) == 0) {
            entity.id = db.insert(TABLE, null, values)
        }
    }

    /** Removes the user's record of that TIMESTAMP. */
    @JvmStatic
    fun delete(userId: Long, timestamp: Long) {
        database().delete(TABLE, "USER_ID = ? AND TIMESTAMP = ?", arrayOf(userId.toString(), timestamp.toString()))
    }

    // ---- on the server

    /** Sends the growth records of the batches (each bean's records); emits the server's answer. */
    @JvmStatic
    fun insertMeasuredBatch(batches: List<DownloadEvreVikDataBean>): Observable<DownloadEvreVikDataBean> =
        Observable.create<DownloadEvreVikDataBean> { emitter ->
            val records = batches.flatMap { it.growthRecords ?: emptyList() }
            val params = RequestParams().putString("growth_records", Gson().toJson(records))
            val answer = ApiClient.getInstance().post(SAVE_URL, params)
            if (answer != null) emitter.onNext(Gson().fromJson(answer, DownloadEvreVikDataBean::class.java))
            emitter.onComplete()
        }.applySchedulers()

    /**
     * Brings the user's records from the server up to date on the phone, page by page from the
     * last page kept, then sends "broadcast_baby_measure_data_update". Without an account nothing
     * is asked.
     */
    @JvmStatic
    fun syncUser(userId: Long, context: Context) {
        if (!CurrentUserManager.hasOwnerUser()) return
        val cursorKey = SYNC_CURSOR + userId
        Observable.create<DownloadEvreVikDataBean> { emitter ->
            val since = PreferenceStore.getInstance().getLong(cursorKey, 0L)
            val params = RequestParams().putLong("user_id", userId).putLong("last_updated_at", since)
            val answer = ApiClient.getInstance().postQuery(LIST_URL, params)
            if (answer != null) emitter.onNext(Gson().fromJson(answer, DownloadEvreVikDataBean::class.java))
            emitter.onComplete()
        }.applySchedulers().subscribe(object : BaseObserver<DownloadEvreVikDataBean>() {
            override fun onNext(t: DownloadEvreVikDataBean) {
                PreferenceStore.getInstance().edit().putLong(cursorKey, t.lastUpdatedAt).commit()
                t.deletedGrowthRecordIds.forEach { timestamp -> delete(userId, timestamp) }
                t.growthRecords?.forEach { record ->
                    val entity = BabyConverter.toEntity(record)
                    entity.syncStatus = 1
                    entity.uploadStatus = 1
                    insert(entity)
                }
                if (t.finishFlag == 1) {
                    LocalBroadcaster.getInstance(context).sendBroadcast(Intent("broadcast_baby_measure_data_update"))
                } else {
                    syncUser(userId, context)
                }
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                AppLog.e("BabyRecordRepo", "growth record sync failed: " + e.localizedMessage)
            }
        })
    }

    // ----

    private fun query(selection: String, args: Array<String>): List<BabyMeasuredData> {
        val list = ArrayList<BabyMeasuredData>()
        database().query(TABLE, null, selection, args, null, null, "TIMESTAMP").use { c ->
            while (c.moveToNext()) list.add(read(c))
        }
        return list
    }

    private fun read(c: Cursor): BabyMeasuredData {
        fun index(name: String) = c.getColumnIndex(name)
        fun long(name: String): Long = index(name).let { if (it < 0 || c.isNull(it)) 0L else c.getLong(it) }
        fun float(name: String): Float = index(name).let { if (it < 0 || c.isNull(it)) 0f else c.getFloat(it) }
        fun text(name: String): String? = index(name).let { if (it < 0 || c.isNull(it)) null else c.getString(it) }
        val e = BabyMeasuredData()
        e.id = long("_id")
        e.growthRecordId = long("GROWTH_RECORD_ID")
        e.userId = long("USER_ID")
        e.timestamp = long("TIMESTAMP")
        e.recordTimestamp = long("RECORD_TIMESTAMP")
        e.picture = text("PICTURE")
        e.weight = float("WEIGHT")
        e.height = float("HEIGHT")
        e.headline = float("HEADLINE")
        e.uploadStatus = long("ONLINE_TYPE").toInt()
        e.mac = text("MAC")
        e.syncStatus = long("STATE").toInt()
        return e
    }

    private fun database(): SQLiteDatabase {
        val db = DatabaseManager.daoSession.database
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS \"$TABLE\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"GROWTH_RECORD_ID\" INTEGER," +
                "\"USER_ID\" INTEGER,\"TIMESTAMP\" INTEGER,\"RECORD_TIMESTAMP\" INTEGER,\"PICTURE\" TEXT,\"WEIGHT\" REAL," +
                "\"HEIGHT\" REAL,\"HEADLINE\" REAL,\"ONLINE_TYPE\" INTEGER,\"MAC\" REAL,\"STATE\" INTEGER);"
        )
        return db
    }
}
