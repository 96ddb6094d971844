/*
 * Runs the girth tape measuring screen. It builds the views, fills a two-column grid of girth
 * items through the adapter, and passes tape readings from the presenter's AlroRioView callbacks
 * to the adapter and the floating measure panel. Shared state is kept in a few fields:
 * lastGirthData is the newest saved record, tapeUser is the bound tape user, and isMeasuring tells
 * whether a reading may reach the panel. createView must run before onViewCreated. onViewCreated
 * registers the local broadcast receiver, which onDestroy unregisters, and it sets isViewCreated
 * last, so onShow does nothing until all wiring is done.
 */
package app.girth.chart

import android.app.Activity
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dravanex.tape.model.TapeMeasureResult
import com.dravanex.tape.model.TapeUser
import com.tormenix.app.R
import com.tormenix.app.base.BasePresenterFragment
import com.tormenix.app.girth.model.OnGirthModel
import com.tormenix.app.girth.view.activity.GirthGoalActivity
import com.tormenix.app.main.view.activity.MainActivity
import com.tormenix.app.other.image.ImageUtils
import com.tormenix.app.system.view.activity.AccessLocationDescActivity
import com.tormenix.app.system.view.activity.BluetoothPermissionDescActivity
import com.tormenix.app.titlebar.TitleBar
import java.sql.Date
import app.actionsheet.ActionSheetDialog
import app.actionsheet.ActionSheetItem
import app.bluetooth.dialog.BluetoothEnableHelper
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import dialog.CommonDialog
import app.dialog.DialogClickListener
import drawable.DrawableUtils
import alrorio.AlroRioAdapter
import report.ReportItemData as GirthChartData
import app.girth.dialog.BeginnerGuideDialog
import app.girth.dialog.CustomGirthDialog as GirthEditDialog
import app.girth.dialog.AlroRioPanel
import app.girth.dialog.GirthSpacingDecoration
import app.girth.dialog.GirthTipsDialog
import app.girth.dialog.GirthWhrDialog
import girth.measure.AlroRioPresenter
import girth.measure.AlroRioView
import app.girth.res.GirthIcons
import logging.AppLog as LogUtil
import app.measure.fragment.MeasureTypeFragment
import app.popup.ItemPopup as GirthActionDialog
import dateutil.DateUtils as Records
import text.StringUtils
import app.settings.MeasureSettings
import statusbar.StatusBarHelper
import com.tormenix.app.base.PreferenceStore as SpHelper
import toast.ToastUtils
import logging.AppLog as TraceLog
import settings.UnitSettings as UnitHelper
import users.CurrentUserManager

class AlroRioFragment :
    BasePresenterFragment<AlroRioPresenter, AlroRioView>(), AlroRioView {

    /**
     * One presenter instance, built with this fragment as its view and the current theme colour.
     * createPresenter returns this same lazy value, so the base class and the fragment share it.
     * scan_id is set before anything can use it.
     */
    private val presenter: AlroRioPresenter by lazy {
        AlroRioPresenter(this, themeColor).apply {
            scan_id = "girth_device_scan"
        }
    }

    private val girthAdapter: AlroRioAdapter by lazy { AlroRioAdapter(context) }
    private val popupDialog: GirthTipsDialog by lazy { GirthTipsDialog(context) }
    /**
     * The handler binds to the looper of whichever thread first reads it. Looper.myLooper()
     * returns null on a thread without a looper, and the !! would then throw.
     */
    private val mainHandler: Handler by lazy { Handler(Looper.myLooper()!!) }
    /**
     * The panel gets the same adapter instance that the grid shows.
     */
    private val measurePanel: AlroRioPanel by lazy { AlroRioPanel(context, girthAdapter) }
    /**
     * Two columns, which matches the span count given to GirthSpacingDecoration in onViewCreated.
     */
    private val gridLayoutManager: GridLayoutManager by lazy { GridLayoutManager(context, 2) }
    private val bleController: GirthWhrDialog by lazy { GirthWhrDialog(context) }
    private val bleView: GirthEditDialog by lazy { GirthEditDialog(context) }

    lateinit var titleBar: TitleBar
    lateinit var mRecyclerView: RecyclerView
    lateinit var mAlroRioIv: ImageView
    lateinit var alroRioTimeTv: TextView
    lateinit var mRecodeBtn: Button
    private var bleIconView: ImageView? = null
    private var showNameView: TextView? = null
    private var bleLayout: RelativeLayout? = null
    private var noDeviceLayout: LinearLayout? = null
    private var advCard: CardView? = null
    private var advImage: ImageView? = null
    private var advCloseView: ImageView? = null
    private var bleDialog: Dialog? = null
    /**
     * Wall-clock time of the last onShow that passed the one-second debounce.
     */
    private var lastShowTime = 0L
    /**
     * Becomes true only at the very end of onViewCreated. onShow returns at once while it is
     * false.
     */
    private var isViewCreated = false
    /**
     * Loaded from preferences in onViewCreated. It decides whether the guide shows when the safety
     * tip feature is not supported, and it blocks the bike broadcast while true.
     */
    private var isShowGuide = false
    /**
     * Set by onUserBound when a tape binds, or built as a fallback in onRecodeClick. It is cleared
     * after each save.
     */
    private var tapeUser: TapeUser? = null
    /**
     * Mirrors the adapter's onNeedShowRuler flag. onMeasureResult only pushes readings into the
     * panel while it is true.
     */
    private var isMeasuring = false
    private var isSaving = false
    /**
     * onShow posts this with a delay, and onHidden removes it so the status bar is not restyled
     * after the fragment hides.
     */
    private val showBarRunnable = Runnable {
        LogUtil.d("AlroRioFragment", "延迟了")
        showBar()
    }
    /**
     * The newest saved record, taken from the first element of presenter.latestLandaRex. It drives
     * the timestamp label and gets custom fields patched in place.
     */
    private var lastGirthData: OnGirthModel? = null

    /**
     * Saving needs at least one value above zero and at least one item whose state lies outside
     * -1, 0 and 1. For example, values {a:12.5, b:0} with states {a:2, b:0} give enabledCount 1
     * and one valid state, so the save goes ahead. Without both conditions, a toast is shown.
     */
    private fun onRecodeClick(view: View) {
        val units = girthAdapter.unitValue
        val values = girthAdapter.mapValue
        val timeValues = girthAdapter.timeValue
        var enabledCount = 0
        var isEmpty = true
        for (value in values.values) {
            if (value.toFloat() > 0f) {
                enabledCount++
                isEmpty = false
            }
        }
        // States 1, -1 and 0 are left out, and any other state counts as confirmed.
        // onAddGirthDataFinish uses the same filter to count saved items.
        val validUnits = girthAdapter.measureState.filterValues { it.toInt() != 1 && it.toInt() != -1 && it.toInt() != 0 }
        if (!isEmpty && validUnits.isNotEmpty()){
            // With no current user, the click ends silently.
            val user = CurrentUserManager.currentUser ?: return
            // If no tape has bound a user through onUserBound, a TapeUser carrying the current
            // user's id is built here.
            if (tapeUser == null){
                tapeUser = TapeUser().apply {
                    quatazaSolviRixOo(user.userId.toString())
                    quatazaSolviRix0o("")
                    quatazaOfitindex00oo("")
                    quatazaOfitindex00oO("")
                }
            }
            // With the safety tip on, a confirm dialog appears first. The message uses the plural
            // string when more than one value is set. Button 0 saves, and the other button only
            // closes the dialog so measuring can continue.
            if (MeasureSettings.isSafetyTipEnabled()){
                CommonDialog.Builder()
                    .setMessage(StringUtils.getString(context,
                        if (enabledCount > 1) R.string.continue_measure_tips else R.string.continue_measure_tip, enabledCount.toString()))
                    .setButtons(R.string.save, R.string.continue_measure)
                    .setButtonColors(
                        ContextCompat.getColor(context, R.color.color_FF2E7BCD),
                        ContextCompat.getColor(context, R.color.color_FF2E7BCD)
                    )
                    .setContext(this@AlroRioFragment.context)
                    .setCancelable(false)
                    .setOnClick { index ->
                        if (index == 0) {
                            // tapeUser is non-null here because the block above assigns it when
                            // missing.
                            presenter.saveGirthData(values, units, timeValues, tapeUser!!, user)
                        }
                    }
                    .build().show()
            }else{
                presenter.saveGirthData(values, units, timeValues, tapeUser!!, user)
            }
        }else{
            ToastUtils.show(context, resources.getString(R.string.record_a_circumference))
        }
    }

    /**
     * Shows a popup with the goal and guide entries. Entries are matched by their localized label
     * text. needScan stays true only if the popup closes without a pick, and only then does
     * onRightDismiss restart scanning. resetState runs right after the popup appears.
     */
    private fun onRightClickAction(view: View?) {
        val items = ArrayList<Pair<Int, String>>()
        var needScan = true
        items.add(R.drawable.girth_measure_goal_icon to context.resources.getString(R.string.goal_set))
        items.add(R.drawable.girth_measure_guide_icon to context.resources.getString(R.string.girth_guide))
        val dialog = GirthActionDialog(context, themeColor, items, "")
        dialog.setOnItemClickListener { label ->
            when (label) {
                context.resources.getString(R.string.goal_set) -> {
                    needScan = false
                    startActivity(GirthGoalActivity.newIntent(context))
                }
                context.resources.getString(R.string.girth_guide) -> {
                    needScan = false
                    if (!popupDialog.isShowing) {
                        popupDialog.show()
                    }
                }
            }
        }
        val hostActivity = activity
        if (hostActivity != null) {
            // Dims the host window to 40% opacity while the popup is open. onRightDismiss sets it
            // back to 1.0.
            dimBackground(hostActivity, 0.4f)
        }
        dialog.setOnDismissListener {
            onRightDismiss(hostActivity, needScan, this)
        }
        dialog.show(titleBar.rightIv)
        presenter.resetState()
    }

    /**
     * Reassigning the attributes to the window is what makes it apply the new alpha; changing the
     * copy alone has no visible effect.
     */
    private fun dimBackground(activity: Activity, alpha: Float) {
        val window = activity.window
        val layoutParams = window.attributes
        layoutParams.alpha = alpha
        window.attributes = layoutParams
    }

    private fun onNoDeviceClick(this_: AlroRioFragment, view: View) {
        this_.presenter.addDevice()
    }

    /**
     * Restores full opacity first, then resumes scanning only when no popup entry sent the user
     * elsewhere.
     */
    private fun onRightDismiss(activity: Activity?, needScan: Boolean, this_: AlroRioFragment) {
        if (activity != null) {
            dimBackground(activity, 1.0f)
        }
        LogUtil.d("AlroRioFragment", "弹框消失")
        if (needScan) {
            this_.presenter.startScan()
        }
    }

    /**
     * Handles the local broadcasts registered in onViewCreated. Update and delete events reload
     * the newest record and chart, rebind the adapter, and show or hide the timestamp. Show and
     * hide events from the parent start or reset scanning.
     */
    private val scanReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "broadcast_girth_data_update",
                "broadcast_girth_data_delete" -> {
                    val record = presenter.latestLandaRex
                    lastGirthData = record.first
                    val chart = presenter.chartData
                    updateMeasureState(chart, record.second)
                    girthAdapter.setGirthModel(lastGirthData)
                    girthAdapter.notifyDataSetChanged()
                    if (lastGirthData != null) {
                        alroRioTimeTv.visibility = View.VISIBLE
                        // timeStamp is read as seconds and turned into milliseconds in Long
                        // arithmetic. For example, 1,700,000,000 becomes 1,700,000,000,000.
                        val date = Date(lastGirthData!!.timeStamp * 1000L)
                        alroRioTimeTv.text = Records.formatDate(date, 1) + " " + Records.formatTime(date, 3)
                    } else {
                        alroRioTimeTv.visibility = View.GONE
                    }
                }
                "broadcast_custom_girth_data_update" -> {
                    // Copies the custom name, value and unit from the newest record into
                    // lastGirthData in place, then tells the adapter which custom slot changed.
                    // The slot index is 0 when the extra is missing.
                    val latest = presenter.latestLandaRex.first
                    val data = lastGirthData
                    if (data != null) {
                        data.custom = latest?.custom ?: ""
                    }
                    lastGirthData?.customValue = latest?.customValue ?: 0f
                    // The fallback unit code is 0 when the length unit setting is exactly "cm" and
                    // 1 otherwise. This matches the 0 means cm mapping in onMeasureResult.
                    val unit = if (UnitHelper.getLengthUnit() != "cm") 1 else 0
                    lastGirthData?.customUnit = latest?.customUnit ?: unit
                    val index = intent.getIntExtra("extra_update_custom_girth_index", 0)
                    girthAdapter.updateCustomGirth(latest, index)
                }
                "measure_type_fragment_view_show" -> {
                    // These page-level events are ignored unless the stored main_page_type is 1;
                    // the return only ends this onReceive call.
                    if (SpHelper.instance().getInt("main_page_type", 0, true) != 1) {
                        return
                    }
                    presenter.startScan()
                }
                "measure_type_fragment_view_hide" -> {
                    if (SpHelper.instance().getInt("main_page_type", 0, true) != 1) {
                        return
                    }
                    presenter.resetState()
                }
                "action_themecolor" -> {
                    applyThemeColor()
                }
                "broadcast_status_bar_color_update" -> {
                    if (SpHelper.instance().getInt("main_page_type", 0, true) != 1) {
                        return
                    }
                    showBar()
                }
            }
        }
    }

    private fun setupClicks() {
        mRecodeBtn.setOnClickListener { onRecodeClick(it) }
        noDeviceLayout?.setOnClickListener { onNoDeviceClick(this, it) }
    }

    /**
     * Hides the no-device area and stops when there is no main user or that user's advert flag is
     * false. The key is per user: id 42 gives "key_is_show_advertising_girth42", and the default
     * is true. Otherwise it wires the close button and asks the presenter for the advert, which
     * arrives in onAdvertisingLoaded.
     */
    private fun refreshAdvertising() {
        val user = CurrentUserManager.mainUser
        if (user == null || !SpHelper.instance().getBoolean("key_is_show_advertising_girth${user.userId}", true)) {
            noDeviceLayout?.visibility = View.GONE
            return
        }
        advCloseView?.setOnClickListener { onAdvCloseClick(this, it) }
        presenter.fetchAdvInfo()
    }

    /**
     * Writes false for the main user's advert flag so later refreshAdvertising calls keep the area
     * hidden. mainUser!! relies on the main user that refreshAdvertising checked before attaching
     * this listener.
     */
    private fun onAdvCloseClick(this_: AlroRioFragment, view: View) {
        val editor = SpHelper.instance().edit()
        val user = CurrentUserManager.mainUser!!
        editor.putBoolean("key_is_show_advertising_girth${user.userId}", false).apply()
        this_.noDeviceLayout?.visibility = View.GONE
    }

    /**
     * A null or empty link does nothing; otherwise a VIEW intent opens it.
     */
    private fun openLinkIfNotEmpty(link: String?, this_: AlroRioFragment, view: View) {
        if (!TextUtils.isEmpty(link)) {
            val intent = Intent("android.intent.action.VIEW")
            intent.data = Uri.parse(link)
            this_.startActivity(intent)
        }
    }

    /**
     * Every chart refresh also re-checks advert visibility, then passes the chart to the grid
     * adapter and to the WHR dialog.
     */
    private fun updateMeasureState(oo: GirthChartData, z: Boolean) {
        refreshAdvertising()
        girthAdapter.setItemData(oo)
        bleController.update(oo)
    }

    /**
     * The record button uses the theme colour when enabled and a fixed grey when disabled.
     * onMeasureLocked applies the same rule, so both need to change together.
     */
    private fun applyThemeColor() {
        if (mRecodeBtn.isEnabled) {
            mRecodeBtn.background = DrawableUtils.createBackground(themeColor)
        } else {
            mRecodeBtn.background = DrawableUtils.createBackground(ContextCompat.getColor(context, R.color.color_FFD7D7D7))
        }
        bleIconView?.setColorFilter(themeColor)
        girthAdapter.setColor(themeColor)
        girthAdapter.notifyDataSetChanged()
        titleBar.rightIv.setColorFilter(themeColor)
        measurePanel.setThemeColor(themeColor)
        bleView.setSureColor(themeColor)
    }

    /**
     * j is the position in the action sheet, and 0 is its only item, delete. After the confirm
     * dialog, an empty name is saved for the custom slot at the adapter measure index minus 13;
     * for example, index 15 gives slot 2.
     */
    private fun onDeleteConfirm(this_: AlroRioFragment, j: Int, i: Int) {
        if (j == 0) {
            CommonDialog.Builder()
                .setMessage(this_.context.resources.getString(R.string.custom_name_delete_confirm))
                .setContext(this_.context)
                .setOnClick(object : DialogClickListener.Adapter() {
                    override fun onConfirm() {
                        this_.presenter.saveCustomGirthName("", this_.girthAdapter.getMeasureIndex(i) - 13)
                    }
                })
                .build().show()
        }
    }

    /**
     * Only button 0 of the saved dialog goes on to the goal check.
     */
    private fun onSavedConfirm(this_: AlroRioFragment, data: OnGirthModel, i: Int) {
        if (i == 0) {
            this_.presenter.checkGirthGoal(data, 0)
        }
    }

    /**
     * Opens the link through the context with no empty check; the presenter decides when to call
     * this.
     */
    override fun openLink(link: String) {
        val intent = Intent()
        intent.action = Intent.ACTION_VIEW
        intent.data = Uri.parse(link)
        context.startActivity(intent)
    }

    /**
     * Every reading goes to the adapter. The panel only gets it while measuring and visible. Unit
     * code 0 maps to "cm", and any other code maps to "inch".
     */
    override fun onMeasureResult(data: TapeMeasureResult) {
        girthAdapter.onMeasureResult(data)
        LogUtil.d("AlroRioFragment",
            "接收到的围度尺数据为-------" + data.quatazaOfitindex00oo() + "----单位是----" + data.quatazaOfitindex00o())
        val unit = if (data.quatazaOfitindex00o() == 0) "cm" else "inch"
        if (isMeasuring && measurePanel.isShowing) {
            measurePanel.setValue(data.quatazaOfitindex00oo().toFloat(), unit)
        }
    }

    /**
     * Inflates the layout and binds the view fields that onViewCreated and the callbacks rely on.
     */
    override fun createView(context: Context, inflater: LayoutInflater): View {
        val root = inflater.inflate(R.layout.fragment_girth_measure, null)
        titleBar = root.findViewById(R.id.titleBar)
        showNameView = root.findViewById(R.id.showNameTv)
        mRecyclerView = root.findViewById(R.id.girth_record_Rv)
        bleLayout = root.findViewById(R.id.girthBleRly)
        bleIconView = root.findViewById(R.id.girthBleIv)
        alroRioTimeTv = root.findViewById(R.id.alroRioTimeTv)
        mRecodeBtn = root.findViewById(R.id.recodeBtn)
        // Starts disabled; the adapter enables it later through onMeasureLocked.
        mRecodeBtn.isEnabled = false
        mAlroRioIv = root.findViewById(R.id.alroRioExplainIv)
        noDeviceLayout = root.findViewById(R.id.noDeviceLly)
        advCard = root.findViewById(R.id.adv_root_cdv)
        advImage = root.findViewById(R.id.adv_content_iv)
        advCloseView = root.findViewById(R.id.adv_close_iv)
        return root
    }

    /**
     * Puts the adapter and panel into manual and loading mode and hides the Bluetooth status row.
     * onUserBound reverses all three.
     */
    override fun onScanStart() {
        girthAdapter.setManual(true)
        measurePanel.setLoading(true)
        bleLayout?.visibility = View.INVISIBLE
    }

    /**
     * Closes open dialogs, resets the presenter and cancels a pending status bar restyle.
     */
    override fun onHidden() {
        super.onHidden()
        LogUtil.d("AlroRioFragment", "onHidden")
        popupDialog.takeIf { it.isShowing }?.dismiss()
        bleDialog?.takeIf { it.isShowing }?.dismiss()
        presenter.resetState()
        mainHandler.removeCallbacks(showBarRunnable)
    }

    /**
     * The status bar part runs on every call while on the main tab. Starting the scan and showing
     * the guide are debounced to once per 1000 ms. For example, a second call 400 ms after the
     * first only restyles the status bar.
     */
    override fun onShow() {
        if (!isViewCreated) {
            return
        }
        if (isOnMainTab()) {
            // sDelayEnabled is shared by all instances through setDelayEnabled; when set, styling
            // waits 150 ms.
            if (!sDelayEnabled) {
                LogUtil.d("AlroRioFragment", "没有延迟")
                showBar()
            } else {
                mainHandler.postDelayed(showBarRunnable, 150L)
            }
        }
        // Ignore repeated calls within one second
        if (System.currentTimeMillis() - lastShowTime >= 1000L) {
            TraceLog.i("AlroRioFragment", "onShow()")
            lastShowTime = System.currentTimeMillis()
            super.onShow()
            LogUtil.d("AlroRioFragment", "onShow")
            presenter.startScan()
            // The key is per main user. With no main user, the template inserts "null" into it.
            val safetyTip = SpHelper.instance().getBoolean(
                "key_is_show_safety_tip${CurrentUserManager.mainUser?.userId}", true, true
            )
            // When the safety tip is supported, its flag decides; otherwise isShowGuide decides.
            // Both cases also need isGuideAllowed. After the guide shows, the flag is cleared in
            // memory and committed synchronously to preferences.
            if (
                (if (!MeasureSettings.isSafetyTipSupported()) isShowGuide else safetyTip) && CurrentUserManager.isGuideAllowed()
            ) {
                isShowGuide = false
                SpHelper.instance().edit().putBoolean("key_is_show_girth_guide", false).commit()
                BeginnerGuideDialog(context, themeColor, false).show()
            }
        }
    }

    /**
     * True only when the host MainActivity is on tab 0 and the parent MeasureTypeFragment has
     * mainPageType 1. Any null along the way gives false.
     */
    private fun isOnMainTab(): Boolean {
        val mainActivity = activity as? MainActivity
        val tabHost = mainActivity?.tabHost
        return tabHost?.curTabIndex == 0 && (parentFragment as? MeasureTypeFragment)?.mainPageType == 1
    }

    /**
     * Returns without styling while the parent's bikeLayout is visible. Otherwise it applies a
     * white status bar with dark icons.
     */
    fun showBar() {
        val parent = parentFragment
        if (parent != null && parent is MeasureTypeFragment) {
            val noticeBar = parent.bikeLayout
            if (noticeBar != null && noticeBar.visibility == View.VISIBLE) {
                return
            }
        }
        StatusBarHelper.with(this@AlroRioFragment)
            .statusBarColor(R.color.white)
            .statusBarDarkFont(true, 0.2f)
            .keyboardEnable(true)
            .fitsSystemWindows(true)
            .init()
    }

    /**
     * Runs after a save. It counts confirmed states with the same filter as onRecodeClick and
     * shows a summary dialog. It then clears the measuring state and the bound user and reloads
     * the grid from the newest record.
     */
    override fun onAddGirthDataFinish(data: OnGirthModel) {
        val unitMap = girthAdapter.measureState
        val confirmed = unitMap.filterValues { it.toInt() != 1 && it.toInt() != -1 && it.toInt() != 0 }
        LogUtil.d("AlroRioFragment", "addGirthDataFinish-----确认状态的条数为${confirmed.size}条")
        // Exactly one confirmed item picks the singular text; any other count picks the plural
        // one.
        val msgRes = if (confirmed.size == 1) {
            context.resources.getString(R.string.girth_data_has_save_single)
        } else {
            context.resources.getString(R.string.girth_data_has_save)
        }
        val message = String.format(msgRes, confirmed.size)
        CommonDialog.Builder()
            .setMessage(message)
            .setSureText(R.string.girth_data_has_save_sure)
            .setContext(context)
            .setCancelable(false)
            .setOnClick { index ->
                this@AlroRioFragment.onSavedConfirm(this@AlroRioFragment, data, index)
            }
            .build().show()
        alroRioTimeTv.visibility = View.VISIBLE
        val date = Date(data.timeStamp * 1000L)
        val time = Records.formatDate(date, 1) + " " + Records.formatTime(date, 3)
        alroRioTimeTv.text = time
        isMeasuring = false
        isSaving = false
        // Cleared so the next save either builds a fallback user or uses one from a fresh
        // onUserBound.
        tapeUser = null
        // With no current user, the image, panel and list refresh below are skipped.
        val user = CurrentUserManager.currentUser ?: return
        if (user.isMale) {
            mAlroRioIv.setImageResource(R.drawable.male_girth_measure_explain_icon)
        } else {
            mAlroRioIv.setImageResource(R.drawable.female_girth_measure_explain_icon)
        }
        measurePanel.reset()
        val result = presenter.latestLandaRex
        girthAdapter.setGirthModel(result.first)
        updateMeasureState(presenter.chartData, result.second)
        girthAdapter.notifyDataSetChanged()
    }

    override fun onDestroy() {
        LogUtil.d("AlroRioFragment", "onDestroy")
        // Pairs with the registerReceiver call in onViewCreated.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(scanReceiver)
        super.onDestroy()
    }

    /**
     * Order matters here. Preferences and presenter receivers come first. If there is no current
     * user, the method returns before the grid, the broadcast receiver and isViewCreated are set
     * up, so onShow stays inert.
     */
    override fun onViewCreated(view: View, bundle: Bundle?) {
        LogUtil.d("AlroRioFragment", "onViewCreated")
        isShowGuide = SpHelper.instance().getBoolean("key_is_show_girth_guide", true, false)
        presenter.registerReceivers()
        presenter.uploadGirthData()
        val user = CurrentUserManager.currentUser ?: return
        val pair = presenter.latestLandaRex
        lastGirthData = pair.first
        updateMeasureState(presenter.chartData, pair.second)
        mRecyclerView.layoutManager = gridLayoutManager
        girthAdapter.setGirthModel(lastGirthData)
        girthAdapter.setManual(true)
        mRecyclerView.adapter = girthAdapter
        val decoration = GirthSpacingDecoration(2)
        mRecyclerView.addItemDecoration(decoration)
        if (user.isMale) {
            mAlroRioIv.setImageResource(R.drawable.male_girth_measure_explain_icon)
        } else {
            mAlroRioIv.setImageResource(R.drawable.female_girth_measure_explain_icon)
        }
        if (lastGirthData != null) {
            alroRioTimeTv.visibility = View.VISIBLE
            val date = Date(lastGirthData!!.timeStamp * 1000L)
            alroRioTimeTv.text = Records.formatDate(date, 1) + " " + Records.formatTime(date, 3)
        } else {
            alroRioTimeTv.visibility = View.GONE
        }
        // The seven actions that scanReceiver handles.
        val filter = IntentFilter().apply {
            addAction("action_themecolor")
            addAction("measure_type_fragment_view_hide")
            addAction("measure_type_fragment_view_show")
            addAction("broadcast_status_bar_color_update")
            addAction("broadcast_girth_data_update")
            addAction("broadcast_custom_girth_data_update")
            addAction("broadcast_girth_data_delete")
        }
        LocalBroadcastManager.getInstance(context).registerReceiver(scanReceiver, filter)
        showNameView?.text = user.displayName
        StatusBarHelper.setTitleBarPadding(titleBar, -1)
        titleBar.rightIv.setImageResource(R.drawable.measure_add_device)
        titleBar.setOnRightIvClickListener { rightView ->
            onRightClickAction(rightView)
        }
        bleIconView?.setImageResource(R.drawable.girth_ble_icon)
        setupClicks()
        presenter.loadCustomNames()
        bleView.setListener(presenter)
        // The adapter reports item events through this listener, which drives the panel, the
        // header image, the dialogs and the record button.
        girthAdapter.setOnMeasureListener(object : AlroRioAdapter.OnMeasureListener {
            override fun onNeedShowRuler(
                measuring: Boolean,
                value: Float,
                unit: Int,
                hasValue: Boolean
            ) {
                // Stored first so onMeasureResult knows whether to forward readings.
                isMeasuring = measuring
                val panel = measurePanel
                // An item that already has a value collapses the panel and shows that value. Unit
                // code 0 means "cm".
                if (hasValue) {
                    panel.setExpanded(false)
                    val unitString = if (unit == 0) "cm" else "inch"
                    panel.setValue(value, unitString)
                }
                if (measuring) {
                    panel.showPanel()
                }
                if (!measuring) {
                    panel.hidePanel()
                }
            }

            // Position 12 keeps the current image. Position 3, for example, shows the fourth
            // gendered icon. Position -1, or 13 and above, falls back to the general explain
            // image.
            override fun onScrollTo(position: Int) {
                val userModel = CurrentUserManager.currentUser
                if (userModel != null) {
                    if (position != 12) {
                        val iconRes = if (position != -1 && position < 13) {
                            if (userModel.isMale) {
                                GirthIcons.maleIcons()[position]
                            } else {
                                GirthIcons.femaleIcons()[position]
                            }
                        } else {
                            if (userModel.isMale) R.drawable.male_girth_measure_explain_icon else R.drawable.female_girth_measure_explain_icon
                        }
                        mAlroRioIv.setImageResource(iconRes)
                    }
                }
            }

            override fun onAddCustom() {
                bleView.showIfNeeded()
            }

            override fun onWhrClick() {
                bleController.showSafely()
            }

            // Offers one red delete entry plus a cancel button. The chosen position and the
            // adapter index go to onDeleteConfirm.
            override fun onCustomDelete(index: Int) {
                val items = ArrayList<ActionSheetItem>()
                items.add(ActionSheetItem(context.resources.getString(R.string.custom_name_delete), "#D0021B"))
                val button = ActionSheetItem(getString(R.string.cancel), "")
                val dialog = ActionSheetDialog(context, items, button)
                dialog.setOnItemClickListener { pos ->
                    onDeleteConfirm(this@AlroRioFragment, pos, index)
                }
                dialog.show()
            }

            override fun onMeasureLocked(enabled: Boolean) {
                mRecodeBtn.isEnabled = enabled
                if (mRecodeBtn.isEnabled) {
                    mRecodeBtn.background = DrawableUtils.createBackground(themeColor)
                } else {
                    mRecodeBtn.background = DrawableUtils.createBackground(ContextCompat.getColor(context, R.color.color_FFD7D7D7))
                }
            }
        })
        // Tells the parent page to show its bike bar only for page type 1 while no guide is
        // pending.
        val parent = parentFragment
        if (parent != null && parent is MeasureTypeFragment && parent.mainPageType == 1 && !isShowGuide) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(Intent("broadcast_show_bike"))
        }
        // Runs after the adapter and button exist, so the colours reach them. isViewCreated is set
        // last.
        applyThemeColor()
        isViewCreated = true
    }

    /**
     * Keeps the dialog so onHidden can dismiss it. When the helper returns null, nothing is shown.
     * activity!! needs the fragment to be attached.
     */
    override fun onBluetoothDisabled() {
        LogUtil.d("KotlinFragment", "蓝牙未开启---AlroRioFragment---3")
        val dialog = BluetoothEnableHelper.buildBleCloseDialog(activity!!, true)
        bleDialog = dialog
        if (dialog != null) {
            if (!bleDialog!!.isShowing) {
                bleDialog!!.show()
            }
        }
    }

    /**
     * The explanation screen opens only when the key_is_bluetooth_permission preference is true;
     * it defaults to false.
     */
    override fun onBluetoothPermissionDenied() {
        if (SpHelper.instance().getBoolean("key_is_bluetooth_permission", false)) {
            startActivity(BluetoothPermissionDescActivity.getIntent(context))
        }
    }

    /**
     * Shows the advert area and loads the image only when the url is non-empty, with a
     * placeholder. A tap opens the link if it is not empty.
     */
    override fun onAdvertisingLoaded(url: String?, link: String?) {
        noDeviceLayout?.visibility = View.VISIBLE
        if (!TextUtils.isEmpty(url)) {
            ImageUtils.displayImage(url, advImage, R.drawable.icon_adv_holder)
        }
        advImage?.setOnClickListener { openLinkIfNotEmpty(link, this, it) }
    }

    override fun createPresenter(): AlroRioPresenter {
        return presenter
    }

    /**
     * The location explanation screen opens only when key_is_show_location is true, and type is
     * passed through to it.
     */
    override fun onLocationRequired(type: Int) {
        if (SpHelper.instance().getBoolean("key_is_show_location", false)) {
            startActivity(AccessLocationDescActivity.newIntent(context, type))
        }
    }

    /**
     * Reverses onScanStart and keeps the bound user for saving. It also hides the advert and
     * writes the main user's advert flag as false, which keeps the advert off from then on.
     */
    override fun onUserBound(user: TapeUser) {
        girthAdapter.setManual(false)
        measurePanel.setLoading(false)
        bleLayout?.visibility = View.VISIBLE
        tapeUser = user
        noDeviceLayout?.visibility = View.GONE
        val editor = SpHelper.instance().edit()
        val userId = CurrentUserManager.mainUser!!.userId
        editor.putBoolean("key_is_show_advertising_girth$userId", false).apply()
    }

    companion object {
        /**
         * Shared by every instance; read only in onShow.
         */
        private var sDelayEnabled = false

        fun newInstance(): AlroRioFragment {
            return AlroRioFragment()
        }

        fun setDelayEnabled(enabled: Boolean) {
            sDelayEnabled = enabled
        }
    }
}
