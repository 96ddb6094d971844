package app.measure.fragment

import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import app.device.DeviceState
import app.lorvetor.AddMeasurePresenter
import app.measure.receiver.MeasureReceiver
import app.measure.receiver.MeasureView
import app.measure.receiver.NewMeasurePresenter
import broadcast.LocalBroadcaster
import com.dravanex.qnble.scanner.BleScanner
import com.dravanex.qnble.scanner.ScanResult
import com.dravanex.scale.model.ScaleMeasuredBean
import com.dravanex.scale.model.TalriMexData
import com.tormenix.app.R
import com.tormenix.app.base.BasePresenterFragment
import com.tormenix.app.base.PreferenceStore
import com.tormenix.app.history.view.IndicateActivity
import com.tormenix.app.measure.model.MeasuredDataModel
import com.tormenix.app.measure.result.UnKnownData
import com.tormenix.app.measure.struct.OtaUpgradeInfo
import com.tormenix.app.system.model.VoiceDataModel
import com.tormenix.app.system.model.ble.ScanDevice
import com.tormenix.app.titlebar.TitleBar
import com.tormenix.app.user.model.BabyDetailModel
import com.tormenix.app.user.model.UserModel
import config.DeviceConfig
import headeritem.MeasureHeaderItem
import logging.AppLog
import measure.MeasureHeaderDelegate
import settings.UnitSettings
import textstyle.TextStyler
import unitconvert.UnitConverter
import user.DeviceManager
import viewstate.MeasureViewState
import java.text.SimpleDateFormat
import java.util.Locale
import report.MeasureReport as MeasureResult
import scale.ScaleConnectionManager
import users.CurrentUserManager

/**
 * The measure tab's scale page (page type 0 of MeasureTypeFragment): the current user's latest
 * measurement, the weight the scale reports live, the user's goals and the title-bar menu.
 *
 * The header is built by [MeasureHeaderDelegate]: its createView inflates layout_measure_header and
 * stores the views in the fields below, its bindView refreshes them from the latest report
 * ([measureRecord]) and the [MeasureHeaderItem] of the measurement it is compared with. The
 * latest report comes from [NewMeasurePresenter] (showMeasureData); while none has arrived, the
 * header shows the latest stored measurement of the current user (measuredata.MeasuredDataDao).
 *
 * Several views are reached under two names: the delegate stores a view under one name and reads
 * it under the other (statusTv / lastMeasureTimeTv, measureTimeLl / measureTimeLayout, unitText /
 * measureTimeText, cardView / reportCard, cardLayout / reportLayout, unknownLayout /
 * unknownLayoutBg, weightUnitText / unknownButton, statusText / unknownDescView, bottomBannerLayout
 * / bannerBackground, divider / bannerCloseView, arrowImage / circleImage, scrollOffset /
 * currentWeight).
 */
class NewMeasureFragment : BasePresenterFragment<NewMeasurePresenter, MeasureView>(), MeasureView {

    companion object {
        /** Whether the page was last shown with the sliding animation (MeasureTypeFragment sets it). */
        private var animationEnabled = false

        @JvmStatic
        fun setAnimation(animation: Boolean) {
            animationEnabled = animation
        }

        @JvmStatic
        fun newInstance(): NewMeasureFragment = NewMeasureFragment()

        /** The user's comparison time stamp (0 = compare with the measurement before). */
        private fun vsTimestampKey(userId: Long) = "key_measure_fragment_vs_timestamp_$userId"
    }

    private val measurePresenter: NewMeasurePresenter by lazy { NewMeasurePresenter(this) }

    /** The scale side: stores, updates and uploads the measurements the scale sends. */
    val blePresenter: MeasureReceiver by lazy { MeasureReceiver(requireContext(), this).apply { setDataSyncEnabled(true) } }

    private val headerDelegate: MeasureHeaderDelegate by lazy { MeasureHeaderDelegate(this) }

    override fun createPresenter(): NewMeasurePresenter = measurePresenter

    // ---- page views (fragment_new_measure)

    lateinit var titleBar: TitleBar
    private lateinit var headerContainer: FrameLayout
    private var loadingView: View? = null

    // ---- header views stored by MeasureHeaderDelegate.createView

    var curWeightTv: TextView? = null
    var babyWeighBtn: Button? = null
    var showNameTv: TextView? = null
    var hintImage: ImageView? = null
    var leftImage: ImageView? = null
    var rightImage: ImageView? = null
    var rootLayout: RelativeLayout? = null
    var arrowImage: ImageView? = null
    val circleImage: ImageView get() = arrowImage!!
    var measuringAnimIv: ImageView? = null
    var infoLayout: LinearLayout? = null
    var bodyFatGoalLl: LinearLayout? = null
    var anchorView: View? = null
    var goalLl: LinearLayout? = null
    var weightLayout: LinearLayout? = null
    var babyWeighRl: RelativeLayout? = null
    var babyModeTip: TextView? = null
    var goalText: TextView? = null
    var bodyFatGoalText: TextView? = null
    var lastMeasureDataRly: RelativeLayout? = null
    lateinit var statusTv: TextView
    val lastMeasureTimeTv: TextView get() = statusTv
    var contentLayout: LinearLayout? = null
    /** The value views of the compared measurement: weight, body fat, BMI (in this order). */
    val textViews = ArrayList<TextView>()
    /** The name views beside [textViews], in the same order. */
    val textViewsExtra = ArrayList<TextView>()
    lateinit var measureTimeLl: LinearLayout
    val measureTimeLayout: LinearLayout get() = measureTimeLl
    lateinit var unitText: TextView
    val measureTimeText: TextView get() = unitText
    lateinit var cardView: CardView
    val reportCard: CardView get() = cardView
    lateinit var cardLayout: LinearLayout
    val reportLayout: LinearLayout get() = cardLayout
    lateinit var unknownLayout: LinearLayout
    val unknownLayoutBg: LinearLayout get() = unknownLayout
    lateinit var weightUnitText: TextView
    val unknownButton: TextView get() = weightUnitText
    lateinit var statusText: TextView
    val unknownDescView: TextView get() = statusText
    lateinit var bottomBannerLayout: ConstraintLayout
    val bannerBackground: ConstraintLayout get() = bottomBannerLayout
    var bannerTitleTv: TextView? = null
    var bannerContentTv: TextView? = null
    var bannerBtnTv: TextView? = null
    lateinit var divider: View
    val bannerCloseView: View get() = divider

    // ---- header views the fragment looks up in the header itself

    var normalHeaderView: View? = null
    var babyHeaderView: View? = null
    lateinit var headerLayout: View
    var secondaryView1: View? = null
    var secondaryView2: View? = null
    var secondaryView3: View? = null
    var secondaryView4: View? = null
    var babyTipView: View? = null
    var goalDividerLayout1: View? = null
    var goalDividerLayout2: View? = null
    var goalContentView1: View? = null
    var goalContentView3: View? = null
    var compactLayout: View? = null
    var headerImage: View? = null
    var imageView1: View? = null

    // ---- state

    /** The user the page shows (the current user when the page was last refreshed). */
    var userModel: UserModel? = null
        private set

    /** The report of the user's latest measurement, as the presenter last sent it. */
    var reportData: MeasureResult? = null
        private set

    /** The report of the latest stored measurement, while the presenter has sent none (refresh). */
    private var storedReport: MeasureResult? = null

    /** The latest report as the header reads it (its measurement and its indicators). */
    val measureRecord: MeasureRecord? get() = (reportData ?: storedReport)?.let { MeasureRecord(it) }

    /** The latest report, or null while the user has no measurement (goal setting asks for one). */
    fun getScaleState(): MeasureResult? = reportData

    /** A report as the header reads it: [md] its measurement, [getIndicator] an item by type. */
    class MeasureRecord(val report: MeasureResult) {
        val md: MeasuredDataModel get() = report.measuredData
        fun getIndicator(type: Int) = report.getItemByType(type)
    }

    /** The weight (kg) the header shows; [currentWeight] reads it back. */
    var scrollOffset: Float = 0f
    val currentWeight: Float get() = scrollOffset

    /** Text size (sp) of the weight value. */
    var screenType: Int = 35

    /** The measurement compared with the latest one, when the comparison card is shown. */
    var dataVs: MeasureHeaderItem = MeasureHeaderItem(null, null)
        private set

    /** Whether the header shows [dataVs] (the chosen comparison) instead of the latest measurement. */
    var reportShow: Boolean = false

    /** Set while the header's goal views are being styled (the first bind animates them). */
    var isAnimating: Boolean = false

    /** The baby records of the current user (newest first), from the presenter. */
    val babyDetails = ArrayList<BabyDetailModel>()

    /** Readings the scale took that could not be matched to a user. */
    val unknownDataList = ArrayList<UnKnownData>()
    val hasUnknownData: Boolean get() = unknownDataList.isNotEmpty()

    /** The readings the last scan brought (the live weight is the newest of them). */
    private var scaleMeasured: List<ScaleMeasuredBean> = emptyList()

    val configStore: PreferenceStore get() = PreferenceStore.getInstance()

    /** The header is collapsed (stored, so it stays collapsed between visits). */
    val isCollapsed: Boolean get() = configStore.getBoolean("is_collapsed", false)

    /** A baby (category type 1) weighs through the baby mode of the scale. */
    val isBabyMode: Boolean get() = userModel?.categoryType == 1

    /** The baby-mode entries are offered: some user of the account is a baby. */
    val isBabyModeVisible: Boolean get() = CurrentUserManager.listUsers().any { it.categoryType == 1 }

    /** The user measures in athlete mode (person type 1, sent to the server as sport_flag). */
    val isAthlete: Boolean get() = userModel?.personType == 1

    /** The bound-device card: whether the account has a scale. */
    val advHolderView = AdvHolder()

    inner class AdvHolder {
        val isDeviceBound: Boolean get() = DeviceManager.hasDevice()
    }

    /** The colour the menu popup is drawn in. */
    val pageType: Int get() = themeColor

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "action_change_user", "action_change_to_master_user", "action_user_list_update",
                "broadcast_set_goal", "broadcast_measure_finish", "action_measure_fragment_vs_item_change",
                "broadcast_measure_data_remark_update", "broadcast_baby_measure_data_update",
                "action_weight_unit", "action_themecolor" -> refresh()
                BleScanner.ACTION_DEVICE_APPEAR ->
                    intent.getParcelableExtra<ScanResult>(BleScanner.EXTRA_DEVICE_APPEAR)?.let { connectBoundScale(it) }
            }
        }
    }

    override fun createView(context: Context, inflater: LayoutInflater): View {
        val root = inflater.inflate(R.layout.fragment_new_measure, null)
        titleBar = root.findViewById(R.id.titleBar)
        headerContainer = root.findViewById(R.id.headerContainer)
        loadingView = root.findViewById(R.id.loadingView)
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        titleBar.rightIv.setImageResource(R.drawable.measure_add_device)
        titleBar.setOnRightClickListener { anchor: View -> showMenu(anchor) }
        titleBar.secondRightIv.setImageResource(R.drawable.mine_system_message)
        titleBar.secondRightIv.setOnClickListener(SystemMessageClickAction(this, requireContext()))
        titleBar.backBtn.setImageResource(R.drawable.feedback_list)
        titleBar.onBackClick(FeedbackClickAction(this, context))
        // Both ask the account server: as on the Me tab, a guest (no owner user) has neither.
        if (!CurrentUserManager.hasOwnerUser()) {
            titleBar.secondRightIv.visibility = View.INVISIBLE
            titleBar.backBtn.visibility = View.INVISIBLE
        }
        val header = headerDelegate.attach(headerContainer)
        bindHeaderViews(header)
        val filter = IntentFilter().apply {
            addAction("action_change_user")
            addAction("action_change_to_master_user")
            addAction("action_user_list_update")
            addAction("broadcast_set_goal")
            addAction("broadcast_measure_finish")
            addAction("action_measure_fragment_vs_item_change")
            addAction("broadcast_measure_data_remark_update")
            addAction("broadcast_baby_measure_data_update")
            addAction("action_weight_unit")
            addAction("action_themecolor")
            addAction(BleScanner.ACTION_DEVICE_APPEAR)
        }
        LocalBroadcaster.getInstance(context).registerReceiver(receiver, filter)
        blePresenter.registerReceivers()
        refresh()
    }

    override fun onDestroyView() {
        LocalBroadcaster.getInstance(context).unregisterReceiver(receiver)
        blePresenter.unregister()
        super.onDestroyView()
    }

    override fun onShow() {
        super.onShow()
        AppLog.d("NewMeasureFragment", "onShow, animated: $animationEnabled")
        refresh()
        measurePresenter.refreshLatestData(false)
    }

    private fun bindHeaderViews(header: View) {
        normalHeaderView = header.findViewById(R.id.normalHeaderView)
        babyHeaderView = header.findViewById(R.id.babyHeaderView)
        headerLayout = header.findViewById(R.id.headerLayout)
        secondaryView1 = header.findViewById(R.id.secondaryView1)
        secondaryView2 = header.findViewById(R.id.secondaryView2)
        secondaryView3 = header.findViewById(R.id.secondaryView3)
        secondaryView4 = header.findViewById(R.id.secondaryView4)
        babyTipView = header.findViewById(R.id.babyTipView)
        goalDividerLayout1 = header.findViewById(R.id.goalDividerLayout1)
        goalDividerLayout2 = header.findViewById(R.id.goalDividerLayout2)
        goalContentView1 = header.findViewById(R.id.goalContentView1)
        goalContentView3 = header.findViewById(R.id.goalContentView3)
        compactLayout = header.findViewById(R.id.compactLayout)
        headerImage = header.findViewById(R.id.headerImage)
        imageView1 = header.findViewById(R.id.imageView1)
    }

    /**
     * Reads the current user again, and (while the presenter has sent no report for this user)
     * the user's latest stored measurement, then binds the header.
     */
    private fun refresh() {
        if (view == null) return
        val user = CurrentUserManager.currentUser
        if (user?.id != userModel?.id) {
            reportData = null
            babyDetails.clear()
        }
        userModel = user
        val latest = reportData?.measuredData
            ?: user?.let { measuredata.MeasuredDataDao.findLatestByUser(it.id, false) }
        dataVs = MeasureHeaderItem(latest, user?.let { findCompared(it, latest) })
        storedReport = null
        if (latest != null && reportData == null) {
            scrollOffset = latest.weight
            val device = repository.DeviceInfoLookup().getDeviceInfo(latest.scaleName, latest.internalModel)
                ?: com.tormenix.app.measure.model.DeviceInfoModel.defaultModel(latest.scaleName, latest.internalModel)
            storedReport = MeasureResult(latest, device, requireContext())
        }
        titleBar.rightIv.setColorFilter(themeColor)
        headerDelegate.bindView(dataVs, 0)
    }

    /**
     * The measurement [latest] is compared with: the newest one at or before the stored
     * comparison time, or (none stored) the one before [latest].
     */
    private fun findCompared(user: UserModel, latest: MeasuredDataModel?): MeasuredDataModel? {
        if (latest == null) return null
        val vsTimestamp = PreferenceStore.getInstance().getLong(vsTimestampKey(user.id), 0L, true)
        val older = measuredata.MeasuredDataDao.getAllByUser(user.id)
            .filter { it.timeStamp < latest.timeStamp }
        return if (vsTimestamp > 0) {
            older.filter { it.timeStamp <= vsTimestamp }.maxByOrNull { it.timeStamp }
        } else {
            older.maxByOrNull { it.timeStamp }
        }
    }

    /**
     * A scale bound on this side advertises (the main screen's scan): it is connected while no
     * scale is linked and none is being connected.
     */
    private fun connectBoundScale(result: ScanResult) {
        if (DeviceManager.findByMac(result.mac) == null) return
        if (ScaleConnectionManager.getInstance(requireContext()).isBleConnected() || blePresenter.isWaitingForNewDevice()) return
        blePresenter.connectScannedDevice(ScanDevice().apply {
            mac = result.mac
            scanResult = result
            rssi = result.rssi
            scaleName = result.name ?: ""
        })
    }

    private fun showMenu(anchor: View) {
        val devices = DeviceManager.listDevices().map { DeviceManager.toModel(it) }
        ShowMenuClickAction(this, devices, DeviceState(devices.isNotEmpty())).invoke(anchor)
    }

    // ---- used by MeasureHeaderDelegate

    /** The header's background: the theme colour fading to a lighter shade. */
    fun createBackground(): Drawable = createGradient(GradientDrawable.Orientation.TOP_BOTTOM, 2)

    /**
     * A gradient of the theme colour in the given direction, from the full colour to the colour
     * lightened [steps] times (each step halves the distance to white).
     */
    fun createGradient(orientation: GradientDrawable.Orientation, steps: Int): GradientDrawable {
        var light = themeColor
        repeat(steps) {
            light = Color.rgb(
                (Color.red(light) + 255) / 2,
                (Color.green(light) + 255) / 2,
                (Color.blue(light) + 255) / 2
            )
        }
        return GradientDrawable(orientation, intArrayOf(themeColor, light))
    }

    /** Binds the three values (weight, body fat, BMI) of the item's measurement. */
    fun bindMeasureData(item: MeasureHeaderItem) {
        val md = item.measured
        val values = if (md == null) {
            listOf("--", "--", "--")
        } else {
            listOf(formatWeight(md.weight, 1), UnitConverter.formatNumber(md.bodyfat) + "%", UnitConverter.formatNumber(md.bmi))
        }
        textViews.forEachIndexed { index, textView -> textView.text = values.getOrElse(index) { "--" } }
        contentLayout?.visibility = if (md == null) View.GONE else View.VISIBLE
    }

    /** Shows when the item's compared measurement was taken (hidden when there is none). */
    fun bindLastMeasure(item: MeasureHeaderItem) {
        val compared = item.compared
        if (compared == null) {
            lastMeasureDataRly?.visibility = View.GONE
            return
        }
        lastMeasureDataRly?.visibility = View.VISIBLE
        statusTv.text = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(compared.date)
    }

    /** A header item comparing the latest measurement of [record] with [compared]. */
    fun createHeaderItem(compared: MeasuredDataModel, record: MeasureRecord): MeasureHeaderItem =
        MeasureHeaderItem(record.md, compared)

    /** The start of the user's goal period, in seconds (0 when no goal was set). */
    fun getRecentStartTime(user: UserModel): Long {
        val setAt = user.setGoalAt ?: return 0L
        setAt.toLongOrNull()?.let { return if (it > 100000000000L) it / 1000 else it }
        for (pattern in arrayOf("yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd")) {
            try {
                val date = SimpleDateFormat(pattern, Locale.US).parse(setAt)
                if (date != null) return date.time / 1000
            } catch (e: java.text.ParseException) {
                // try the next pattern
            }
        }
        return 0L
    }

    /** The value is within [threshold] of the (non-zero) goal. */
    fun isGoalReached(value: Float, goal: Float, threshold: Float): Boolean =
        goal != 0f && Math.abs(value - goal) <= threshold

    /**
     * Shows a weight (kg) in the user's unit. [precision] bit 2 (an eight-electrode scale) gives
     * two decimals, otherwise one.
     */
    fun showWeight(weight: Float, precision: Int) {
        val decimals = if (precision and 2 != 0) 2 else 1
        val textView = curWeightTv ?: return
        TextStyler.setText(textView, formatWeightValue(weight, decimals), screenType, -1, weightUnitLabel(), 18)
    }

    private fun formatWeightValue(kg: Float, decimals: Int): String = when {
        UnitSettings.isStoneUnit() -> UnitConverter.formatStone(UnitConverter.toStone(kg))
        UnitSettings.isKg() -> UnitConverter.getPrecisionShow(kg.toDouble(), decimals)
        else -> UnitConverter.getPrecisionShow(UnitConverter.toPounds(kg).toDouble(), decimals)
    }

    private fun weightUnitLabel(): String = when {
        UnitSettings.isStoneUnit() -> "st"
        UnitSettings.isKg() -> "kg"
        else -> "lb"
    }

    private fun formatWeight(kg: Float, decimals: Int): String = formatWeightValue(kg, decimals) + weightUnitLabel()

    /** Opens the indicator details of a measurement. */
    fun showMeasuredData(md: MeasuredDataModel) {
        startActivity(IndicateActivity.newIntent(context, md))
    }

    /** Explains baby mode once (the first time a baby's page is shown). */
    fun showBabyModeDialog() {
        PreferenceStore.getInstance().putBoolean("key_is_first_enter_baby_mode", false, true)
        AlertDialog.Builder(requireActivity())
            .setMessage(R.string.baby_mode_tip)
            .setPositiveButton(R.string.sure) { _, _ -> babyTipView?.visibility = View.VISIBLE }
            .show()
    }

    fun launch(intent: Intent) {
        startActivity(intent)
    }

    /** Dims (alpha below 1) or restores the window behind the menu. */
    fun setWindowAlpha(alpha: Float) {
        val window = activity?.window ?: return
        val params = window.attributes
        params.alpha = alpha
        window.attributes = params
    }

    // ---- MeasureView

    override fun showMeasureData(result: MeasureResult?, holder: MeasureViewState?, fromCache: Boolean) {
        if (result == null) return
        reportData = result
        scrollOffset = result.measuredData.weight
        val compared = holder?.measureData
        dataVs = MeasureHeaderItem(result.measuredData, compared)
        reportShow = compared != null
        if (view != null) headerDelegate.bindView(dataVs, 0)
    }

    /**
     * New firmware for the connected scale: kept (ota.FirmwareNews), so the measure tab's notice bar
     * knows the scale needs an upgrade (user.DeviceManager.needsUpgrade / hasNewFirmware).
     */
    override fun showOtaUpgrade(otaUpgradeInfo: OtaUpgradeInfo?) {
        AppLog.d("NewMeasureFragment", "ota: $otaUpgradeInfo")
        if (otaUpgradeInfo != null) {
            ota.FirmwareNews.record(connection.ScaleConnection.getConnectedDevice()?.address, otaUpgradeInfo)
        }
    }

    /** New firmware for the scale in use (the presenter asks for the current user's scale). */
    override fun showNotice(notice: OtaUpgradeInfo) {
        ota.FirmwareNews.record(DeviceManager.currentDevice()?.mac, notice)
    }

    override fun showDeviceConfig(deviceConfig: DeviceConfig?) {
        AppLog.d("NewMeasureFragment", "device config: $deviceConfig")
    }

    /**
     * The scale's readings: the newest one's weight is shown live, each is saved as the current
     * user's; with the sound switch on, the clip chosen for the weight change plays.
     */
    override fun showScaleMeasured(measuredList: ArrayList<ScaleMeasuredBean>?) {
        scaleMeasured = measuredList ?: emptyList()
        val newest = scaleMeasured.mapNotNull { it.quatazaOfitindex0Oo0() }.maxByOrNull { it.measureTime?.time ?: 0L } ?: return
        showWeight(newest.weight.toFloat(), 0)
        scaleMeasured.mapNotNull { it.quatazaOfitindex0Oo0() }.forEach { MeasureSaveAction(true, this, toMeasuredData(it)).invoke() }
        if (configStore.getBoolean("voice_switch", true, true)) VoiceDataModel.playVoice(requireContext())
    }

    /**
     * The current user's measurement from a reading of the scale: its weight, time, scale and body
     * values, with the user's values as a measurement entered by hand has them.
     */
    private fun toMeasuredData(data: TalriMexData): MeasuredDataModel = MeasuredDataModel().apply {
        userId = CurrentUserManager.currentUser?.id ?: 0L
        weight = data.weight.toFloat()
        timeStamp = data.measureTime.time
        mac = data.mac ?: ""
        // The bound scale's name and model, by which the report and the index lists find its device.
        DeviceManager.findByMac(mac)?.let { scaleName = it.scaleName; internalModel = it.internalModel }
        method = data.method
        accuracyFlag = data.lbPrecision
        resistance = data.resistance50
        resistance500 = data.resistance500
        resistanceTrueValue = data.trueResistance50
        resistance500TrueValue = data.trueResistance500
        bodyfat = data.bodyfat.toFloat()
        subfat = data.subfat.toFloat()
        visfat = data.visfat.toInt()
        water = data.water.toFloat()
        bmr = data.bmr.toFloat()
        // The reading's muscle mass (kg) is kept as a rate of weight (%), its skeletal muscle rate (%) as a mass (kg),
        // both 0 for a reading without weight.
        muscle = if (data.weight > 0) (data.muscleMass / data.weight * 100).toFloat() else 0f
        bodyage = data.bodyAge
        bone = data.bone.toFloat()
        protein = data.protein.toFloat()
        skeletalMuscle = if (data.weight > 0) (data.muscle * data.weight / 100).toFloat() else 0f
        bmi = data.bmi.toFloat()
        bodyShapeType = data.bodyShape
        heartRate = data.heartRate
        heartIndex = data.heartIndex.toFloat()
        CurrentUserManager.currentUser?.let { AddMeasurePresenter.fillUserValues(this, it) }
    }

    override fun showUnknownData(isCache: Boolean, unknownDataList: ArrayList<UnKnownData>) {
        this.unknownDataList.clear()
        this.unknownDataList.addAll(unknownDataList)
        if (view != null) unknownLayoutBg.visibility = if (hasUnknownData) View.VISIBLE else View.GONE
    }

    override fun showBabyList(babyList: ArrayList<BabyDetailModel>) {
        babyDetails.clear()
        babyDetails.addAll(babyList)
        if (view != null) headerDelegate.bindView(dataVs, 0)
    }

    override fun showLoading() {
        loadingView?.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        loadingView?.visibility = View.GONE
    }

    override fun showMessage(title: String, message: String) {
        AlertDialog.Builder(requireActivity()).setTitle(title).setMessage(message)
            .setPositiveButton(R.string.sure, null).show()
    }
}
