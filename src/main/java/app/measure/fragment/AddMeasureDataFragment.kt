/*
 * Fragment screen where the current user records a weight, an optional body-fat value and an
 * optional measurement time, then passes them to the presenter's submitMeasure. createView looks
 * up the widgets and then calls bindListeners, which seeds ruler defaults from the user's latest
 * stored records and wires the two switches, both rulers, the date picker and the record button.
 * The weight, fat and measureTime fields are the state the listeners write and the record button
 * reads. closePage sends a local "initial_data_close" broadcast and finishes the hosting activity.
 */
package app.measure.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import app.lorvetor.AddMeasurePresenter
import app.lorvetor.AddMeasureView
import broadcast.LocalBroadcaster as BroadcastHelper
import numbers.NumberUtils
import dateutil.DateUtils
import logging.AppLog
import com.tormenix.app.measure.model.MeasuredDataModel
import drawable.DrawableUtils
import measuredata.MeasuredDataDao
import toast.ToastUtils
import settings.UnitSettings
import users.CurrentUserManager
import com.tormenix.app.R
import com.tormenix.app.base.BaseMvpFragment
import com.tormenix.app.measure.widget.CustomWordSpaceTextView
import com.tormenix.app.measure.widget.picker.PickTimeView
import com.tormenix.app.other.image.ImageUtils
import com.tormenix.app.other.widget.ruler.RulerView
import java.util.Calendar
import java.util.Date

class AddMeasureDataFragment : BaseMvpFragment<AddMeasurePresenter, AddMeasureView>(), AddMeasureView {
    lateinit var recodeBtn: Button
    lateinit var fatSwitch: ImageView
    lateinit var weightRulerView: RulerView
    lateinit var fatRulerView: RulerView
    lateinit var dateSwitch: ImageView
    lateinit var date_tv: CustomWordSpaceTextView
    lateinit var date_picker: PickTimeView

    /**
     * Latest record from getLatestComplete; null makes the fat switch start selected and leaves
     * the fat ruler at its default of 25.
     */
    private var validData: MeasuredDataModel? = null
    /**
     * Latest record from getLatestWeighted; a positive weight seeds the weight ruler, otherwise it
     * starts at 60.
     */
    private var initData: MeasuredDataModel? = null

    //data
    private var weight = 0f
    /**
     * Stays 0 until the fat ruler reports a value, and every fat switch toggle resets it to 0.
     */
    private var fat = 0f
    /**
     * 0 means no time was picked; the record button swaps 0 for the current time just before
     * submitting.
     */
    private var measureTime: Long = 0L


    /**
     * Returns a new presenter on every call, and the record button calls it separately for the
     * time check and for the submission.
     */
    override fun createPresenter(): AddMeasurePresenter {
        return AddMeasurePresenter(this)
    }


    /**
     * The lateinit views are all assigned before bindListeners runs, because it reads every one of
     * them.
     */
    override fun createView(context: Context, inflater: LayoutInflater): View {
        val view =
            LayoutInflater.from(context).inflate(R.layout.fragment_add_measruedata, null, false)

        //init views
        recodeBtn = view.findViewById(R.id.recodeBtn)
        fatSwitch = view.findViewById(R.id.fatSwitch)
        weightRulerView = view.findViewById(R.id.weightRulerView)
        fatRulerView = view.findViewById(R.id.fatRulerView)
        dateSwitch = view.findViewById(R.id.dateSwitch)
        date_tv = view.findViewById(R.id.date_tv)
        date_picker = view.findViewById(R.id.date_picker)

        recodeBtn.background = DrawableUtils.createBackground(getThemeColor())

        //init callback
        bindListeners()
        return view
    }


    fun bindListeners() {
        val measuredDataStore = MeasuredDataDao
        // Both lookups use currentUser!!, so this throws if no user is set.
        initData = measuredDataStore.getLatestWeighted(CurrentUserManager.currentUser!!.id)
        validData = measuredDataStore.getLatestComplete(CurrentUserManager.currentUser!!.id)

        if (validData == null) {
            //init page
            fatSwitch.isSelected = true
        } else {
            fatSwitch.isSelected = false
        }
        updateFatSwitchUi()

        fatSwitch.setOnClickListener {
            fatSwitch.isSelected = !fatSwitch.isSelected
            updateFatSwitchUi()
            // Because of this reset, a fat value is submitted only if the ruler moves after the
            // last toggle.
            fat = 0.0f
        }

        //init page
        updateDateSwitchUi()

        dateSwitch.setOnClickListener {
            dateSwitch.isSelected = !dateSwitch.isSelected
            updateDateSwitchUi()
            // Either direction of the toggle resets measureTime to now and shows it.
            measureTime = Date().time
            updateDateText(measureTime)
        }

        setupWeightRuler()
        setupFatRuler()
        setupDatePicker()

        recodeBtn.setOnClickListener {
            // isValidTime gets the raw field, so a 0 (never picked) is checked before it is
            // replaced by the current time.
            if (createPresenter().isValidTime(measureTime)) {
                if (measureTime == 0L) {
                    measureTime = Date().time
                }

                createPresenter().submitMeasure(weight, fat, measureTime)
            } else {
                ToastUtils.show(context, getString(R.string.text_error_measure_time))
            }

        }
    }

    override fun showLoading() {
        ToastUtils.show(context, R.string.text_same_time_measure)
    }

    override fun hideLoading() {}


    @SuppressLint("SetTextI18n")
    private fun setupDatePicker() {
        date_picker.setViewType(2)
        val currentTime = Calendar.getInstance().timeInMillis
        // The picker starts at the current time, and the date text shows that time too.
        date_picker.setTimeMillis(currentTime)
        date_picker.setTimeOffset(2)

        updateDateText(currentTime)
        date_picker.setOnSelectedChangeListener { _, dateTime ->
            // keep the sub-minute part of the previous time, take the minutes from the picker
            val offSetTime: Long = 1 * 60 * 1000
            // Example with offSetTime 60000: dateTime 1,000,000 floors to 960,000, and a previous
            // measureTime of 12,345,678 leaves 45,678, giving 1,005,678.
            measureTime = (dateTime / offSetTime) * offSetTime + (measureTime % offSetTime)
            AppLog.d(
                "initDatePicker",
                "$measureTime----$currentTime-----${measureTime > currentTime}"
            )
            // Displays the picker's dateTime, not the merged measureTime.
            updateDateText(dateTime)
        }


    }

    private fun updateDateText(currentTime: Long) {
        // Recolored on every update so the text follows the current theme color.
        date_tv.setTextColor(getThemeColor())
        val dateString = DateUtils.dateToString(Date(currentTime), "yyyy-MM-dd HH:mm")
        val dateTime = dateString.substring(5, 10)
        val timeTime = dateString.substring(dateString.length - 5, dateString.length)
        val split = dateTime.split("-")
        date_tv.text = DateUtils.formatTime(Date(currentTime))
    }

    private fun setupFatRuler() {
        val bodyFatRule = 25f

        // Example: a stored bodyfat of 18.5 seeds 18.5, while 0 or no complete record seeds 25.
        val fatDefaultValue =
            if (validData != null) (if (validData!!.bodyfat > 0.0f) validData!!.bodyfat else bodyFatRule) else bodyFatRule
        fatRulerView.setThemeColor(getThemeColor())
        fatRulerView.setIsWeightUnit(false)
        fatRulerView.setValueColor(getThemeColor())
        // The fat ruler covers 5 to 75.
        fatRulerView.setStartValue(5.0f)
        fatRulerView.setEndValue(75.0f)
        if (fatDefaultValue != 0f) {
            fatRulerView.setDefaultValue(fatDefaultValue)
        }
        fatRulerView.setUnit(UnitSettings.getUnit(4, context))
        fatRulerView.refresh()
        fatRulerView.setValueChangeListener {
            // For users aged 10 or younger every ruler move stores 0 instead of the reading.
            fat =
                if (DateUtils.getAge(
                        CurrentUserManager.currentUser!!.birthday
                    ) <= 10
                ) 0.0f else it
        }
    }


    private fun setupWeightRuler() {
        val defaultWeight = 60f
        // Stored weights and this default are in kilograms.
        val weightDefaultValue = if ((initData != null)) (if (initData!!.weight > 0.0f) initData!!.weight else defaultWeight) else defaultWeight
        weightRulerView.setThemeColor(getThemeColor())
        weightRulerView.setValueColor(getThemeColor())
        // In pound mode the kilogram default is converted before display.
        weightRulerView.setValue(if (UnitSettings.isLb()) NumberUtils.kgToLb(weightDefaultValue) else weightDefaultValue)
        weightRulerView.setUnit(UnitSettings.getWeightUnit(context))
        weightRulerView.refresh()
        weightRulerView.setValueChangeListener {
            weight = if (UnitSettings.isLb()) {
                // Pound readings are converted back so the stored field matches the kilogram
                // default.
                NumberUtils.lbToKg(it)
            }else if (UnitSettings.isKg()) {
                it
            } else {
                NumberUtils.kgToLb(it)
            }
        }
    }

    /**
     * Both bitmaps are decoded and recolored on each call; a selected switch shows the close image
     * and also shows the fat ruler.
     */
    private fun updateFatSwitchUi() {
        val openOriginalBitmap =
            BitmapFactory.decodeResource(resources, R.drawable.add_fat_open)
        val closeOriginalBitmap =
            BitmapFactory.decodeResource(resources, R.drawable.add_fat_close)

        val openBitmap =
            ImageUtils.replaceColorPixExceptWhite(openOriginalBitmap, getThemeColor())
        val closeBitmap =
            ImageUtils.replaceColorPixExceptWhite(closeOriginalBitmap, getThemeColor())

        if (fatSwitch.isSelected) {
            fatSwitch.setImageBitmap(closeBitmap)
        } else {
            fatSwitch.setImageBitmap(openBitmap)
        }
        fatRulerView.visibility = if (fatSwitch.isSelected) View.VISIBLE else View.GONE
    }

    private fun updateDateSwitchUi() {
        val openOriginalBitmap =
            BitmapFactory.decodeResource(resources, R.drawable.add_fat_open)
        val closeOriginalBitmap =
            BitmapFactory.decodeResource(resources, R.drawable.add_fat_close)

        val openBitmap =
            ImageUtils.replaceColorPixExceptWhite(openOriginalBitmap, getThemeColor())
        val closeBitmap =
            ImageUtils.replaceColorPixExceptWhite(closeOriginalBitmap, getThemeColor())

        if (dateSwitch.isSelected) {
            dateSwitch.setImageBitmap(closeBitmap)
        } else {
            dateSwitch.setImageBitmap(openBitmap)
        }
        // The picker and its date text are visible only while the date switch is selected.
        date_picker.visibility = if (dateSwitch.isSelected) View.VISIBLE else View.GONE
        date_tv.visibility = if (dateSwitch.isSelected) View.VISIBLE else View.GONE

    }

    companion object {
        fun newInstance(): AddMeasureDataFragment {
            return AddMeasureDataFragment()
        }
    }


    /**
     * The broadcast goes out before finish, and finish is skipped when the context is not an
     * Activity.
     */
    override fun closePage() {
        val intent = Intent("initial_data_close")
        BroadcastHelper.getInstance(context).sendBroadcast(intent)
        (context as? Activity)?.finish()
    }

}
