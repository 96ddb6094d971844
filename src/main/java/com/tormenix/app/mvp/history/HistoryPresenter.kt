package com.tormenix.app.mvp.history

import com.tormenix.app.R
import com.tormenix.app.base.BasePresenter
import com.tormenix.app.girth.model.OnGirthModel
import com.tormenix.app.measure.model.MeasuredDataModel
import dateutil.DateUtils
import girth.GirthRepository
import measuredata.MeasuredDataDao
import record.MeasureRecord
import users.CurrentUserManager
import java.util.Date

/**
 * The measurement history of one user: a month's records for the calendar and list, the records
 * of one day, all records, deleting records and the CSV text of an export. Records are the stored
 * measurements (MeasuredDataDao), keyed by the user's local id; a server id given instead is
 * mapped to the local user. In girth mode ([isGirth] true) the records are the user's stored girth
 * records (GirthRepository, as the girth tab keeps them).
 */
class HistoryPresenter(view: HistoryView) : BasePresenter<HistoryView>(view) {

    /** The user ids already resolved (id given -> local user id), kept for this screen. */
    private val sessionIds = HashMap<Long, Long>()

    /** The screen has started: lifecycle start of the presenter tells the view. */
    override fun onCreate() {
        view.onEnter()
    }

    /** Starts a new session: user ids are resolved again. */
    fun initSessionIdList() {
        sessionIds.clear()
    }

    /** The local id of the user given by local id or by server id. */
    private fun localUserId(userId: Long): Long = sessionIds.getOrPut(userId) {
        if (CurrentUserManager.getUserById(userId) != null) {
            userId
        } else {
            CurrentUserManager.listUsers().firstOrNull { it.serverId == userId }?.id ?: userId
        }
    }

    /** The user's records of the month of [date], oldest first (the calendar's order). */
    private fun monthRecords(userId: Long, date: Date, isGirth: Boolean): List<MeasureRecord> {
        if (isGirth) return GirthRepository.getGirthsOfMonth(localUserId(userId), date)
        return MeasuredDataDao.getMonthlyData(localUserId(userId), date).sortedBy { it.measureTimeStamp }
    }

    /** Loads the month of [date] and hands it to the view. */
    fun loadHistoryList(userId: Long, date: Date, isGirth: Boolean) {
        view.onDataLoaded(monthRecords(userId, date, isGirth))
    }

    /** The user's records of the day of [date]. */
    fun dealDataClosely(userId: Long, date: Date, isGirth: Boolean): List<MeasureRecord> =
        monthRecords(userId, date, isGirth).filter { DateUtils.isSameDay(it.date, date) }

    /** All the user's records, newest first. */
    fun loadAllHistory(userId: Long, isGirth: Boolean): List<MeasureRecord> {
        if (isGirth) return ArrayList<MeasureRecord>(GirthRepository.getAllGirths(localUserId(userId)))
        return ArrayList<MeasureRecord>(MeasuredDataDao.getAllByUser(localUserId(userId)))
    }

    /** Deletes the records from the store, then tells the view. */
    fun deleteSelectedHistory(list: List<MeasureRecord>, isGirth: Boolean) {
        list.filterIsInstance<MeasuredDataModel>().forEach { MeasuredDataDao.delete(it) }
        list.filterIsInstance<OnGirthModel>().forEach { GirthRepository.deleteGirthByTimeStamp(it.userId, it.timeStamp) }
        view.deleteHistory(isGirth)
    }

    /**
     * The CSV text of the records: a header line, then one line per record with its time and
     * the stored values (weight in kg, BMI, body fat in %) and its remark.
     */
    fun buildCsvContent(list: List<MeasureRecord>, isGirth: Boolean): String {
        val ctx = view.context
        val sb = StringBuilder()
        sb.append(ctx.getString(R.string.measure_date)).append(',')
            .append(ctx.getString(R.string.weight)).append("(kg),")
            .append(ctx.getString(R.string.bmi)).append(',')
            .append(ctx.getString(R.string.bodyfat)).append("(%),")
            .append(ctx.getString(R.string.measure_remarks)).append('\n')
        for (record in list) {
            sb.append('"').append(DateUtils.format(record.date, DateUtils.DATE_TIME_PATTERN)).append('"')
            if (record is MeasuredDataModel) {
                sb.append(',').append(record.weight)
                    .append(',').append(record.bmi)
                    .append(',').append(record.bodyfat)
                    .append(",\"").append((record.remark ?: "").replace("\"", "\"\"")).append('"')
            }
            sb.append('\n')
        }
        return sb.toString()
    }
}
