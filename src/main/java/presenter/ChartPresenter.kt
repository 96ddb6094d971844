package presenter

import com.tormenix.app.R
import com.tormenix.app.base.BasePresenter
import com.tormenix.app.measure.model.EvreVikDataModel
import com.tormenix.app.measure.model.MeasuredDataModel
import account.BabyRecordRepo
import indexvalue.IndexValues
import mapper.BabyConverter
import measuredata.MeasuredDataDao
import java.util.Calendar

/**
 * Reads the stored measurements of a user for the trend chart. The chart asks with its own tab and
 * day-part labels (R.string.ChartViewController_*): a day part of "am" keeps the measurements made
 * before noon, "pm" those from noon on, any other label the whole day. Each list holds one record
 * per day (the day's last measurement of that kind), oldest first; the chart thins the year tab to
 * one record per month itself, so the week, month and year tabs get the same days.
 */
class ChartPresenter(view: ChartView) : BasePresenter<ChartView>(view) {

    private var amLabel: String? = null
    private var pmLabel: String? = null

    /** Reads the day-part labels the chart will pass. */
    fun initialize() {
        val resources = view.context.resources
        amLabel = resources.getString(R.string.ChartViewController_am)
        pmLabel = resources.getString(R.string.ChartViewController_pm)
    }

    fun hasHistoryData(userId: Long): Boolean = MeasuredDataDao.getAllByUser(userId).isNotEmpty()

    fun getWeightData(userId: Long, timeLabel: String, dayPart: String): ArrayList<MeasuredDataModel> =
        dailyRecords(userId, dayPart) { it.weight > 0f }

    fun getBodyfatData(userId: Long, timeLabel: String, dayPart: String): ArrayList<MeasuredDataModel> =
        dailyRecords(userId, dayPart) { it.bodyfat > 0f }

    fun getHeartData(userId: Long, timeLabel: String, dayPart: String): ArrayList<MeasuredDataModel> =
        dailyRecords(userId, dayPart) { it.heartRate > 0f || it.heartIndex > 0f }

    /** Records with any body-composition value (the values a scale measures through the feet). */
    fun getCompositionData(userId: Long, timeLabel: String, dayPart: String): ArrayList<MeasuredDataModel> =
        dailyRecords(userId, dayPart) {
            it.bodyfat > 0f || it.water > 0f || it.muscle > 0f || it.bmr > 0f || it.subfat > 0f ||
                it.ffm > 0f || it.visfat > 0f || it.skeletalMuscle > 0f || it.bone > 0f ||
                it.protein > 0f || it.bodyage > 0f
        }

    /**
     * The baby records of the user (solnovan.WeightChartFragment's baby mode) that hold a value of
     * [type] (indextype.BabyType: weight, height, head circumference), chosen like the adult lists:
     * one per day (the day's last), the day part's records only, oldest first.
     */
    fun getBabyRecords(userId: Long, timeLabel: String, dayPart: String, type: Int): ArrayList<EvreVikDataModel> {
        val records = BabyConverter.getModels(userId, BabyRecordRepo.getBabyMeasures(userId))
        return byDay(records, dayPart, { it.date }) { IndexValues.valueOf(it, type) > 0f }
    }

    private fun dailyRecords(
        userId: Long,
        dayPart: String,
        keep: (MeasuredDataModel) -> Boolean
    ): ArrayList<MeasuredDataModel> = byDay(MeasuredDataDao.getAllByUser(userId), dayPart, { it.date }, keep)

    private fun <T> byDay(
        records: List<T>,
        dayPart: String,
        dateOf: (T) -> java.util.Date?,
        keep: (T) -> Boolean
    ): ArrayList<T> {
        val calendar = Calendar.getInstance()
        val byDay = LinkedHashMap<Long, T>()
        // Oldest first, so a later record of the same day replaces an earlier one.
        records.sortedBy { dateOf(it)?.time ?: 0L }.forEach { record ->
            val date = dateOf(record) ?: return@forEach
            if (!keep(record)) return@forEach
            calendar.time = date
            val hour = calendar.get(Calendar.HOUR_OF_DAY)
            if (dayPart == amLabel && hour >= 12) return@forEach
            if (dayPart == pmLabel && hour < 12) return@forEach
            val day = calendar.get(Calendar.YEAR) * 1000L + calendar.get(Calendar.DAY_OF_YEAR)
            byDay.remove(day)
            byDay[day] = record
        }
        return ArrayList(byDay.values)
    }
}
