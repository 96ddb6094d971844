/*
 * Manually records one growth entry for the user passed in the launch intent: weight, height,
 * headline, date, time and an optional photo. initView reads that user, attaches the presenter and
 * wires each layout click to a picker. setupInputHints then sets unit-dependent ranges and hints
 * and seeds measureDate with the current moment. Each picker writes its value into a shared field
 * and echoes it in a text view, where 0 means not entered. saveRecord checks those fields,
 * converts them into mData and hands it to the presenter, while onDeviceFound broadcasts an update
 * and closes the screen.
 */
package com.tormenix.app.user.view.activity

import android.content.Context
import android.content.Intent
import android.os.Parcelable
import android.view.View
import base.BaseBindingActivity
import broadcast.LocalBroadcaster as BroadcastHelper
import com.tormenix.app.R
import com.tormenix.app.measure.model.EvreVikDataModel
import com.tormenix.app.other.image.PhotoHandler
import com.tormenix.app.other.image.SelectPhotoTaskAdapter.ZoomSelectPhotoTaskAdapter
import com.tormenix.app.user.model.UserModel
import com.tormenix.app.user.widget.datapicker.DateTimePicker
import com.tormenix.app.user.widget.datapicker.ValuePicker
import com.tormenix.app.user.widget.datapicker.WeightPicker
import contract.PeltaRoView
import databinding.ActivityBabyRecordBinding
import datepicker.DatePickerDialog
import dateutil.DateUtils
import drawable.DrawableUtils
import imageconfig.ImageConfig
import java.util.Calendar
import java.util.Date
import com.tbruyelle.rxpermissions2.RxPermissions
import permission.PermissionHelper
import presenter.PeltaRoPresenter
import statusbar.StatusBarHelper
import toast.ToastUtils
import unitconvert.UnitConverter
import settings.UnitSettings

class PeltaRoActivity : BaseBindingActivity<ActivityBabyRecordBinding>(), PeltaRoView {
    companion object {
        /**
         * Builds the launch intent. The extra key must match the one initView reads, because
         * initView unwraps it with !! and throws if it is absent.
         */
        fun newIntent(context: Context, baby: UserModel): Intent {
            val intent = Intent(context, PeltaRoActivity::class.java)
                .putExtra("baby_user_model", baby)
            return intent
        }
    }
    /**
     * Created on first use in initView, where attachView registers this activity as its view.
     */
    private val viewModel by lazy { PeltaRoPresenter() }
    /**
     * A fresh instance is made in initView, filled field by field in saveRecord and passed to the
     * presenter.
     */
    lateinit var mData: EvreVikDataModel

    lateinit var mUser: UserModel
    /**
     * Holds both the chosen day and the time of day. It is set to now in setupInputHints, then
     * rewritten by the date and time pickers.
     */
    private var measureDate: Date? = null
    private lateinit var photoHandler: PhotoHandler
    private lateinit var photoAdapter: ZoomSelectPhotoTaskAdapter

    /**
     * Zero marks a value not yet picked. In that case the pickers open at the minimum, and
     * saveRecord rejects the record if all three are zero. These min/max defaults serve the
     * fallback weight unit and lengths when isLengthConverted is true; setupInputHints may
     * overwrite them.
     */
    private var weight = 0f
    private var minWeight = 4.4f
    private var maxWeight = 110.0f
    private var height = 0f
    private var minHeight = 12.0f
    private var maxHeight = 52.0f
    private var headline = 0f
    private var minHeadline = 12.0f
    private var maxHeadline = 23.0f

    override fun getLayoutId() = R.layout.activity_baby_record

    override fun createView() {
        val viewBinding = ActivityBabyRecordBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        initBinding(viewBinding)
    }

    override fun initView() {
        // The extra is read as a Parcelable and cast to UserModel, so a missing extra or one of
        // another type throws here.
        mUser = intent.getParcelableExtra<Parcelable>("baby_user_model")!! as UserModel
        viewModel.attachView(this)
        mData = EvreVikDataModel()

        val titleBar = titleBar
        if (titleBar != null) {
            titleBar.setTitle(titleBar.context.resources.getString(R.string.detection_manually))

            titleBar.setLeftClickListener {
                finish()
            }
        }

        binding?.deletePhotoBtn?.setOnClickListener {
            deletePhoto()
        }
        binding?.addPhotoLayout?.setOnClickListener {
            selectPhoto()
        }
        binding?.weightLayout?.setOnClickListener {
            showWeightPicker()
        }
        binding?.heightLayout?.setOnClickListener {
            showHeightPicker()
        }
        binding?.headlineLayout?.setOnClickListener {
            showHeadlinePicker()
        }
        binding?.saveBtn?.setOnClickListener {
            showDatePicker()
        }
        binding?.timeLayout?.setOnClickListener {
            showTimePicker()
        }
        binding?.submitBtn?.setOnClickListener {
            saveRecord()
        }
        // Runs after the binding exists, because it builds the photo adapter on photoImageView and
        // writes hints into the bound views.
        setupInputHints()
    }

    override fun initData() {
        binding?.dateTv?.setOnClickListener {
            showDatePicker()
        }
    }

    private fun setupInputHints() {

        // Permission checks go through PermissionHelper. Missing permissions are requested with
        // RxPermissions, and the resulting observable is returned to the handler.
        photoHandler = PhotoHandler(this, object: PhotoHandler.OnPhotoPermissionListener {
            override fun isPermissionGranted(permission: String): Boolean {
                return PermissionHelper.isGranted(this@PeltaRoActivity, permission)
            }

            override fun onGetPermissions(permissions: List<String>) =
                RxPermissions(this@PeltaRoActivity).request(*permissions.toTypedArray())
        })
        photoAdapter = ZoomSelectPhotoTaskAdapter(this, binding?.photoImageView, ImageConfig.PHOTO_SIZE, ImageConfig.PHOTO_SIZE, ImageConfig.PHOTO_SIZE, ImageConfig.PHOTO_SIZE)

        // Ranges follow the weight unit type: 1 uses 2.0-50.0, 3 uses 0.3-7.8, and 4 uses 0-106
        // held as pounds but shown as stones and pounds (106 lb is 7 st 8 lb). Any other type
        // keeps the 4.4-110.0 defaults.
        when (UnitSettings.getWeightUnitType()) {
            1 -> {
                minWeight = 2.0f
                maxWeight = 50.0f
                binding?.weightTv?.hint = "2.0-50.0kg"
            }
            3 -> {
                minWeight = 0.3f
                maxWeight = 7.8f
                binding?.weightTv?.hint = "0.3-7.8st"
            }
            4 -> {
                minWeight = 0.0f
                maxWeight = 106.0f
                binding?.weightTv?.hint = "0-7st8.0lb"
            }
            else -> {
                binding?.weightTv?.hint = "4.4-110.0lb"
            }
        }
        // When length is not converted, the ranges widen to 30-130 for height and 30-58 for
        // headline. The hint then reads, for example, 30-130 followed by the length unit string.
        if (!UnitSettings.isLengthConverted()) {
            minHeight = 30.0f
            maxHeight = 130.0f
            minHeadline = 30.0f
            maxHeadline = 58.0f
        }
        binding?.heightTv?.hint = UnitConverter.formatNumber(minHeight) + "-" + UnitConverter.formatNumber(maxHeight) + UnitSettings.getLengthUnit()
        binding?.headlineTv?.hint = UnitConverter.formatNumber(minHeadline) + "-" + UnitConverter.formatNumber(maxHeadline) + UnitSettings.getLengthUnit()
        // Seeds the record time with the moment the screen opens, so both labels are non-blank for
        // the checks in saveRecord.
        measureDate = Date()
        binding?.dateTv?.text = DateUtils.formatDate(measureDate, this.getString(R.string.date_format_day))
        binding?.timeTv?.text = DateUtils.formatDate(measureDate, "HH:mm:ss")
    }

    override fun initStatusBar() {
        StatusBarHelper.with(this).statusBarColor(R.color.color_gray_f4f4f4).statusBarDarkFont(true, 0.2f).init()
        StatusBarHelper.with(this).statusBarDarkFont(true).init()
    }

    override fun initBackground() {
        binding?.submitBtn?.background = DrawableUtils.createBackground(themeColor())
    }

    override fun showSaveFailed() {
        ToastUtils.showToast(this.context, getString(R.string.saveFail))
    }

    override fun onDeviceFound() {
        val intent = Intent("broadcast_baby_measure_data_update")
        BroadcastHelper.getInstance(this).sendBroadcast(intent)
        finish()
    }

    private fun showWeightPicker() {
        // The picker opens at the last pick, or at the minimum when nothing has been picked yet.
        val weightValue = if (weight == 0f) minWeight else weight
        WeightPicker.Builder()
            .setOnWeightSetListener { integerValue, decimalValue, unit ->
                weight = integerValue + decimalValue / 10f
                // The picker returns the integer part and tenths separately, e.g. 12 and 5 give
                // 12.5. The result is then clamped into the current range.
                if (weight > maxWeight) {
                    weight = maxWeight
                }
                if (weight < minWeight) {
                    weight = minWeight
                }
                binding?.weightTv?.apply {
                    weight.let {
                        // A zero weight can only remain after clamping when the minimum is 0, as
                        // under unit type 4.
                        if (weight == 0f) {
                            text = ""
                        } else if ("st:lb" == unit) {
                            // For st:lb the pound total is split. For 100.5, 100/14 gives 7 st,
                            // 100%14 gives 2 lb and the tenth is 1005%10 = 5, shown as 7st2.5lb.
                            text = String.format("%dst%d.%dlb", weight.toInt() / 14, weight.toInt() % 14, (weight * 10).toInt() % 10)
                        } else {
                            text = UnitConverter.formatNumber(weight) + unit
                        }
                    }
                }
            }
            .setUnitType(UnitSettings.getWeightUnitType())
            .setMin(minWeight)
            .setMax(maxWeight)
            .setValue(weightValue)
            .setThemeColor(themeColor())
            .setContext(this)
            .build().show()
    }

    private fun showHeightPicker() {
        // Follows the weight picker's pattern, but this picker takes integer bounds, so minHeight
        // and maxHeight are truncated by toInt (12.0 becomes 12).
        val heightValue = if (height == 0f) minHeight else height
        ValuePicker.Builder()
            .setOnValueSetListener { integerValue, decimalValue, unit ->
                height = integerValue + decimalValue / 10f
                // Clamps the float result, since integer bounds alone do not limit the tenths
                // digit.
                if (height > maxHeight) {
                    height = maxHeight
                }
                if (height < minHeight) {
                    height = minHeight
                }
                binding?.heightTv?.text = UnitConverter.formatNumber(height) + unit
            }
            .setUnit(UnitSettings.getLengthUnit())
            .setMin(minHeight.toInt())
            .setMax(maxHeight.toInt())
            .setValue(heightValue)
            .setContext(this)
            .setThemeColor(themeColor())
            .build().show()
    }

    private fun showHeadlinePicker() {
        // Mirrors showHeightPicker for the headline value and its own range.
        val headlineValue = if (headline == 0f) minHeadline else headline
        ValuePicker.Builder()
            .setOnValueSetListener { integerValue, decimalValue, unit ->
                headline = integerValue + decimalValue / 10f
                if (headline > maxHeadline) {
                    headline = maxHeadline
                }
                if (headline < minHeadline) {
                    headline = minHeadline
                }
                binding?.headlineTv?.text = UnitConverter.formatNumber(headline) + unit
            }
            .setUnit(UnitSettings.getLengthUnit())
            .setMin(minHeadline.toInt())
            .setMax(maxHeadline.toInt())
            .setValue(headlineValue)
            .setContext(this)
            .setThemeColor(themeColor())
            .build().show()
    }

    /**
     * 时间选择
     */
    private fun showTimePicker() {
        // The calendar starts at measureDate, so the picker opens on the stored time.
        val calendar = Calendar.getInstance()
        val date = measureDate ?: Date()
        calendar.time = date
        DateTimePicker.Builder()
            .setOnTimeSetListener { hour, minute, second ->
                calendar.time = date
                // Resetting to the captured date first keeps the day part as it was when the
                // picker opened; only hour, minute and second are replaced.
                calendar.set(Calendar.HOUR_OF_DAY, hour)
                calendar.set(Calendar.MINUTE, minute)
                calendar.set(Calendar.SECOND, second)
                measureDate = calendar.time
                binding?.timeTv?.text = DateUtils.formatDate(measureDate, "HH:mm:ss")
            }
            .setDate(calendar.time)
            .setHour(calendar[Calendar.HOUR_OF_DAY])
            .setMinute(calendar[Calendar.MINUTE])
            .setSecond(calendar[Calendar.SECOND])
            .setThemeColor(themeColor())
            .setContext(this)
            .build().show()
    }

    /**
     * 日期选择
     */
    fun showDatePicker() {
        val now = Date()
        // The year range runs from 100 years ago up to the current year.
        val minDate = DateUtils.addYears(now, -100)
        val date = measureDate ?: now
        val calendar = Calendar.getInstance()
        calendar.time = date
        val dialog = DatePickerDialog.Builder({ _, year, monthOfYear, dayOfMonth ->
            calendar.time = date
            // The calendar is reset to the captured date because the code after build() reuses it
            // to compute the year range. Only year, month and day change here, keeping the earlier
            // time of day.
            calendar.set(Calendar.YEAR, year)
            calendar.set(Calendar.MONTH, monthOfYear)
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
            measureDate = calendar.time
            //收缩时间
            if (calendar.timeInMillis > System.currentTimeMillis()) {
                // If the chosen day plus the kept time lies in the future, the whole moment is
                // pulled back to now. For example, picking today with a stored 23:00 at 10:00
                // resets both the date and the time label to the current moment.
                measureDate = Date()
                binding?.timeTv?.text = DateUtils.formatDate(measureDate, "HH:mm:ss")
            }
            binding?.dateTv?.text = DateUtils.formatDate(measureDate, this@PeltaRoActivity.getString(R.string.date_format_day))
        }, calendar[Calendar.YEAR], calendar[Calendar.MONTH], calendar[Calendar.DAY_OF_MONTH]).build()
        // The dialog's initial fields were read from the calendar before this point, so it can now
        // be reused to extract the two years.
        calendar.time = minDate
        val minYear = calendar[Calendar.YEAR]
        calendar.time = now
        val maxYear = calendar[Calendar.YEAR]
        dialog.setYearRange(minYear, maxYear)
        dialog.setThemeColor(themeColor())
        dialog.show(supportFragmentManager, "BabyEditActivity")
    }

    private fun selectPhoto() {
        // The adapter receives the chosen image. onActivityResult switches the layouts once a
        // target file has been set.
        photoHandler.beginSelectPhoto(photoAdapter)
    }

    private fun deletePhoto() {
        // Clears the adapter's image and swaps the layouts back, the reverse of what
        // onActivityResult does.
        photoAdapter.deleteImage()
        binding?.photoLayout?.visibility = View.GONE
        binding?.addPhotoLayout?.visibility = View.VISIBLE
    }

    private fun saveRecord() {
        // Checks run in order: at least one measurement, then a date and non-blank labels, then a
        // time not in the future. Each failure shows a toast and returns without saving.
        if (weight == 0f && height == 0f && headline == 0f) {
            ToastUtils.showToast(this, R.string.baby_record_invalid_data_tip)
            return
        }
        val dateStr = binding?.dateTv?.text.toString().trim()
        val timeStr = binding?.timeTv?.text.toString().trim()
        if (measureDate == null || dateStr.isBlank() || timeStr.isBlank()) {
            ToastUtils.showToast(this, R.string.baby_record_invalid_data_tip)
            return
        }
        if (measureDate!!.after(Date())) {
            ToastUtils.showToast(this, R.string.baby_record_invalid_time)
            return
        }
        // The weight is stored in kg from the unit the user has selected (st:lb is picked in pounds),
        // not from the picker's unit label.
        if (UnitSettings.isWeightKg()) {
            mData.weight = weight
        } else if (UnitSettings.isWeightStLb()) {
            mData.weight = UnitConverter.toKg(weight)
        } else {
            // Under the remaining units, a stone value is first multiplied by LB_PER_ST into
            // pounds before toKg.
            mData.weight = UnitConverter.toKg(if (UnitSettings.isStone) weight * UnitConverter.LB_PER_ST else weight)
        }
        // Length is stored in cm: an entry in inches is converted, one in cm is stored unchanged.
        if (UnitSettings.isLengthConverted()) {
            mData.height = UnitConverter.toImperialLength(height)
            mData.headline = UnitConverter.toImperialLength(headline)
        } else {
            mData.height = (height)
            mData.headline = headline
        }
        // The entry time is now in seconds, separate from the measurement time in timestamp, which
        // comes from measureDate.
        mData.recordTimestamp = DateUtils.getMillis(Date()) / 1000L
        mData.picture = photoAdapter.targetFilename
        mData.timestamp = DateUtils.toTimestamp(measureDate!!)
        mData.userId = mUser.id
        mData.mac = ""
        // mData is the same instance on every call, so a retry after a failed save overwrites its
        // fields before resubmitting.
        viewModel.saveRecord(mData)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results are forwarded to the handler first, so the adapter's target file reflects the
        // new pick before the layouts are swapped.
        photoHandler.onActivityResult(requestCode, resultCode, data)
        if (photoAdapter.targetFile != null) {
            binding?.addPhotoLayout?.visibility = View.GONE
            binding?.photoLayout?.visibility = View.VISIBLE
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the handler created in setupInputHints. It is lateinit, so this relies on
        // initView having run.
        photoHandler.release()
    }
}
