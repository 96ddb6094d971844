package measuredata

import app.measure.mapping.MeasuredDataMapper
import com.tormenix.app.measure.model.MeasuredDataModel
import database.DatabaseManager
import entity.MeasuredData
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import record.MeasureRecord
import java.util.Calendar
import java.util.Date
import com.tormenix.app.domain.measure.dao.MeasuredDataDao as MeasuredDataTable

/**
 * The stored body-scale measurements (table MEASURED_DATA) as the app uses them: store, list per
 * user, read back and delete. Rows are converted to and from MeasuredDataModel by
 * MeasuredDataMapper. One row per user and measuring time: storing a measurement again replaces
 * the row (keeping its Fitbit upload status). Needs DatabaseManager.init to have run.
 */
object MeasuredDataDao {

    /** This object, for Java callers that use `MeasuredDataDao.instance`. */
    @JvmField
    val instance: MeasuredDataDao = this

    private val table: MeasuredDataTable
        get() = DatabaseManager.daoSession.measuredDataDao

    private val mapper by lazy { MeasuredDataMapper() }

    /** Stores one measurement (replacing the user's row of the same time, keeping its Fitbit upload status) and sets its localId. */
    @JvmStatic
    fun insert(model: MeasuredDataModel): Long {
        val record = mapper.toRecord(model)
        val stored = findRecord(model.userId, model.timeStamp)
        if (record.id == null) {
            stored?.let { record.id = it.id }
        }
        record.uploadStatus = stored?.uploadStatus
        val id = table.insertOrReplace(record)
        model.localId = id
        return id
    }

    /** Stores all measurements in one transaction. */
    @JvmStatic
    fun insertAll(models: List<MeasuredDataModel>) {
        table.database.beginTransaction()
        try {
            models.forEach { insert(it) }
            table.database.setTransactionSuccessful()
        } finally {
            table.database.endTransaction()
        }
    }

    /** [insertAll] on the io thread; emits the number stored on the main thread. */
    @JvmStatic
    fun insertAllRx(models: List<MeasuredDataModel>): Observable<Int> =
        Observable.fromCallable {
            insertAll(models)
            models.size
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

    /** Stores a row as it is (e.g. after marking it uploaded); returns its local id. */
    @JvmStatic
    fun saveOrReplace(record: MeasuredData): Long = table.insertOrReplace(record)

    /** The user's measurements, newest first. */
    @JvmStatic
    fun getAllByUser(userId: Long): List<MeasuredDataModel> =
        mapper.toModelList(
            table.queryBuilder()
                .where(MeasuredDataTable.Properties.UserId.eq(userId))
                .orderDesc(MeasuredDataTable.Properties.TimeStamp)
                .list()
        )

    /** The user's stored rows as they are (not mapped), newest first (the settings' goal prompt). */
    @JvmStatic
    fun getLatest(userId: Long): List<MeasuredData> =
        table.queryBuilder()
            .where(MeasuredDataTable.Properties.UserId.eq(userId))
            .orderDesc(MeasuredDataTable.Properties.TimeStamp)
            .list()

    /**
     * The scales the user has measured with: internal model -> scale name, one entry per internal
     * model, newest measurement first (a model's entry carries the scale name of its newest
     * measurement). Manual entries appear as "0000" -> "MANUALINPUT".
     */
    @JvmStatic
    fun getLatestInternalModelMap(userId: Long): Map<String, String> {
        val map = LinkedHashMap<String, String>()
        val records = table.queryBuilder()
            .where(MeasuredDataTable.Properties.UserId.eq(userId))
            .orderDesc(MeasuredDataTable.Properties.TimeStamp)
            .list()
        for (record in records) {
            val internalModel = record.internalModel ?: continue
            if (!map.containsKey(internalModel)) {
                map[internalModel] = record.scaleName ?: ""
            }
        }
        return map
    }

    /** The user's measurements in the calendar month of [date], newest first. */
    @JvmStatic
    fun getMonthlyData(userId: Long, date: Date): List<MeasureRecord> {
        val start = Calendar.getInstance().apply {
            time = date
            set(Calendar.DAY_OF_MONTH, 1)
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
        val end = (start.clone() as Calendar).apply { add(Calendar.MONTH, 1) }
        return mapper.toModelList(
            table.queryBuilder()
                .where(
                    MeasuredDataTable.Properties.UserId.eq(userId),
                    MeasuredDataTable.Properties.TimeStamp.ge(start.timeInMillis),
                    MeasuredDataTable.Properties.TimeStamp.lt(end.timeInMillis)
                )
                .orderDesc(MeasuredDataTable.Properties.TimeStamp)
                .list()
        )
    }

    /**
     * The user's newest measurement, or null. With [withResistance] only measurements with a
     * measured impedance count (weight-only readings are skipped).
     */
    @JvmStatic
    fun findLatestByUser(userId: Long, withResistance: Boolean): MeasuredDataModel? {
        val query = table.queryBuilder().where(MeasuredDataTable.Properties.UserId.eq(userId))
        if (withResistance) {
            query.where(MeasuredDataTable.Properties.Resistance.gt(0))
        }
        return mapper.toModel(query.orderDesc(MeasuredDataTable.Properties.TimeStamp).limit(1).unique())
    }

    /** The user's measurement taken at [timeStamp] (milliseconds), or null. */
    @JvmStatic
    fun find(userId: Long, timeStamp: Long): MeasuredDataModel? = mapper.toModel(findRecord(userId, timeStamp))

    /** The user's stored row taken at [timeStamp] (milliseconds), or null (e.g. to mark it sent to Fitbit). */
    @JvmStatic
    fun findByUserAndTime(userId: Long, timeStamp: Long): MeasuredData? = findRecord(userId, timeStamp)

    /** The user's newest measurement with a weight, or null (the starting value of a manual entry). */
    @JvmStatic
    fun getLatestWeighted(userId: Long): MeasuredDataModel? =
        mapper.toModel(
            table.queryBuilder()
                .where(MeasuredDataTable.Properties.UserId.eq(userId), MeasuredDataTable.Properties.Weight.gt(0))
                .orderDesc(MeasuredDataTable.Properties.TimeStamp)
                .limit(1)
                .unique()
        )

    /** The user's newest measurement with a measured impedance (body composition), or null. */
    @JvmStatic
    fun getLatestComplete(userId: Long): MeasuredDataModel? = findLatestByUser(userId, true)

    /** The measurement stored under [localId], or null. */
    @JvmStatic
    fun load(localId: Long): MeasuredDataModel? = mapper.toModel(table.load(localId))

    /** The user's rows not yet uploaded to Fitbit, oldest first. */
    @JvmStatic
    fun getNotUploadedToFitbit(userId: Long): List<MeasuredData> =
        table.queryBuilder()
            .where(MeasuredDataTable.Properties.UserId.eq(userId))
            .whereOr(
                MeasuredDataTable.Properties.UploadStatus.isNull(),
                MeasuredDataTable.Properties.UploadStatus.notEq(1)
            )
            .orderAsc(MeasuredDataTable.Properties.TimeStamp)
            .list()

    /** Deletes one measurement: by its localId, or else by user and measuring time. */
    @JvmStatic
    fun delete(model: MeasuredDataModel) {
        if (model.localId != 0L) {
            table.deleteByKey(model.localId)
        } else {
            findRecord(model.userId, model.timeStamp)?.let { table.delete(it) }
        }
    }

    /** Deletes every measurement of the user. */
    @JvmStatic
    fun deleteByUser(userId: Long) {
        table.deleteInTx(
            table.queryBuilder().where(MeasuredDataTable.Properties.UserId.eq(userId)).list()
        )
    }

    /** Deletes every stored measurement (logout). */
    @JvmStatic
    fun deleteAll() {
        table.deleteAll()
    }

    private fun findRecord(userId: Long, timeStamp: Long): MeasuredData? =
        table.queryBuilder()
            .where(
                MeasuredDataTable.Properties.UserId.eq(userId),
                MeasuredDataTable.Properties.TimeStamp.eq(timeStamp)
            )
            .limit(1)
            .unique()
}
