package history

import android.app.Application
import android.content.Context
import android.widget.LinearLayout
import com.tormenix.app.history.adapter.HistoryCalendarAdapter
import com.tormenix.app.measure.model.MeasuredDataModel
import com.tormenix.app.mvp.history.HistoryPresenter
import com.tormenix.app.mvp.history.HistoryView
import com.tormenix.app.base.PreferenceStore
import database.DatabaseManager
import measuredata.MeasuredDataDao
import o0O0o0o0.HistoryCalendarData
import o0O0o0o0.HistoryCalendarItemData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import record.MeasureRecord
import java.util.Calendar
import java.util.Date

/**
 * The history screen's presenter: a month's measurements for the calendar (oldest first), the
 * day's measurements, deleting one, the CSV export; and the calendar header's month grid.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HistoryPresenterTest {

    private class FakeView(override val context: Context) : HistoryView {
        var entered = 0
        var loaded: List<MeasureRecord> = emptyList()
        var deleted: Boolean? = null
        override fun onEnter() { entered++ }
        override fun onDataLoaded(list: List<MeasureRecord>) { loaded = list }
        override fun deleteHistory(isSetting: Boolean) { deleted = isSetting }
    }

    private fun time(year: Int, month: Int, day: Int, hour: Int): Long =
        Calendar.getInstance().apply { clear(); set(year, month, day, hour, 0, 0) }.timeInMillis

    private fun reading(uid: Long, timeStamp: Long, weight: Float) = MeasuredDataModel().apply {
        userId = uid
        setTimeStamp(timeStamp)
        setWeight(weight)
        setBmi(22.5f)
        setBodyfat(20.1f)
        setRemark("note")
    }

    private lateinit var view: FakeView
    private lateinit var presenter: HistoryPresenter

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        PreferenceStore.init(app)
        DatabaseManager.init(app)
        MeasuredDataDao.deleteAll()
        MeasuredDataDao.insert(reading(7, time(2026, Calendar.MARCH, 10, 20), 70.5f))
        MeasuredDataDao.insert(reading(7, time(2026, Calendar.MARCH, 3, 8), 71.0f))
        MeasuredDataDao.insert(reading(7, time(2026, Calendar.MARCH, 10, 7), 70.9f))
        MeasuredDataDao.insert(reading(7, time(2026, Calendar.APRIL, 1, 7), 70.0f))
        MeasuredDataDao.insert(reading(8, time(2026, Calendar.MARCH, 10, 7), 55.0f))
        view = FakeView(app)
        presenter = HistoryPresenter(view)
    }

    @Test
    fun startTellsTheViewAndLoadsTheMonthOldestFirst() {
        presenter.onCreate()
        assertEquals(1, view.entered)
        presenter.loadHistoryList(7, Date(time(2026, Calendar.MARCH, 15, 12)), false)
        assertEquals(listOf(time(2026, Calendar.MARCH, 3, 8), time(2026, Calendar.MARCH, 10, 7), time(2026, Calendar.MARCH, 10, 20)),
            view.loaded.map { it.measureTimeStamp })
    }

    @Test
    fun dayAllAndDelete() {
        val day = presenter.dealDataClosely(7, Date(time(2026, Calendar.MARCH, 10, 12)), false)
        assertEquals(2, day.size)
        assertEquals(4, presenter.loadAllHistory(7, false).size)

        presenter.deleteSelectedHistory(listOf(day[0]), false)
        assertEquals(false, view.deleted)
        assertEquals(3, MeasuredDataDao.getAllByUser(7).size)
        assertEquals(1, presenter.dealDataClosely(7, Date(time(2026, Calendar.MARCH, 10, 12)), false).size)
    }

    @Test
    fun csvHasAHeaderAndOneLinePerRecord() {
        val csv = presenter.buildCsvContent(presenter.loadAllHistory(7, false), false)
        val lines = csv.trim().split("\n")
        assertEquals(5, lines.size)
        assertTrue(lines[0].startsWith("Date,Weight(kg),BMI"))
        assertTrue(lines[1], lines[1].endsWith(",70.0,22.5,20.1,\"note\""))
    }

    @Test
    fun calendarShowsTheMonthAndTellsTheTappedDay() {
        val app = RuntimeEnvironment.getApplication()
        val march = Date(time(2026, Calendar.MARCH, 10, 12))
        val records = MeasuredDataDao.getMonthlyData(7, march).sortedBy { it.measureTimeStamp }
        val data = HistoryCalendarData(march, records)
        val adapter = HistoryCalendarAdapter(0xFFE50038.toInt(), march)
        var tapped: HistoryCalendarItemData? = null
        adapter.setOnDaySelected { tapped = it }
        adapter.inflate(app)
        adapter.bindData(data, 0)
        assertEquals(march, adapter.monthView.getCurrent())
        // 1 March 2026 is a Sunday: no leading days, so the 10th is the second week's third cell.
        val weeks = adapter.monthView.getChildAt(1) as LinearLayout
        val week2 = weeks.getChildAt(1) as LinearLayout
        week2.getChildAt(2).performClick()
        assertEquals(2, tapped!!.dataList.size)
        assertTrue(tapped!!.itselfSelected)
    }
}
