/*
 * Shows the detail screen for one measurement record. newIntent packs the record and a "from
 * friend" flag into the Intent, and initData reads them back. It then looks up the device info,
 * falling back to a default model, and builds ReportData from the record. From that it fills the
 * indicator grid, the remark editor and the segmental muscle and fat panels. initData relies on
 * the views that initView finds, so initView must run first; otherwise the lateinit indicatorRly
 * throws when bindReport uses it. Saving the remark goes through the lazily created presenter, and
 * refresh is the IndicateView callback that confirms a save.
 */
package com.tormenix.app.history.view

import adapter.IndicatorAdapter
import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import base.BaseActivity
import broadcast.LocalBroadcaster as BroadcastHelper
import com.tormenix.app.R
import com.tormenix.app.measure.model.DeviceInfoModel
import com.tormenix.app.measure.model.MeasuredDataModel
import com.tormenix.app.measure.view.layoutmanager.IndicateGridLayoutManager
import com.tormenix.app.titlebar.TitleBar
import app.measure.remarkview.RemarkView as IndicateView
import converter.SegmentDataConverter
import decoration.GridSpacingDecoration
import repository.DeviceInfoLookup
import drawable.ThemeDrawables
import remark.RemarkPresenter as IndicatePresenter
import report.ReportData
import indicatedata.IndicateItem
import segment.SegmentFormatter
import theme.ThemeColors
import toast.ToastUtils
import util.DensityUtils
import util.ViewUtils

/**
*  指标详情界面
 */
class IndicateActivity : BaseActivity() , IndicateView {


    /**
     * The extra keys used here must match the ones initData reads. Leaving isFromFriend at its
     * default of false gives the owner's editable view, with the remark editor and the save button
     * active.
     */
    companion object {
        fun newIntent(context: Context, md: MeasuredDataModel, isFromFriend: Boolean = false): Intent {
            return Intent(context, IndicateActivity::class.java).putExtra("key_measure_data", md)
                .putExtra("key_is_from_friend", isFromFriend)
        }
    }

    /**
     * Set in initData before bindRemark and before the save button is wired. When true, the remark
     * is shown read-only and no save listener is attached.
     */
    private var isFromFriend: Boolean = false

    /** The theme colour the screen is drawn in. */
    private fun themeMode(): Int = themeColor()

    /** Ends editing the remark: the keyboard goes away. */
    private fun finishAndSaveRemark() = hideKeyboard()
    /**
     * Assigned in initView. bindReport uses it, so reading it before initView runs throws
     * UninitializedPropertyAccessException.
     */
    lateinit var indicatorRly: RecyclerView

    /**
     * Created anew on each bindReport call, then shared with both the RecyclerView and the grid
     * layout manager.
     */
    lateinit var indicatorAdapter: IndicatorAdapter

    /**
     * These views are found in initView and are nullable, so every use is a safe call that
     * silently skips the work when a view is missing from the layout.
     */
    private var textNumTv: TextView? = null
    private var editText: EditText? = null
    private var saveButton: Button? = null
    private var muscleLayout: LinearLayout? = null
    private var fatLayout: LinearLayout? = null


    /**
     * Rebuilt in bindReport, because its constructor needs hasEightItem, which comes from the
     * report items.
     */
    lateinit var indicateGridLayoutManager: IndicateGridLayoutManager
    /**
     * Built on the first save tap with this activity as its view, which gives the presenter a
     * route back to refresh.
     */
    private val adapterLazy by lazy { IndicatePresenter(this) }
    /**
     * Lazy, so the same decoration instance (30dp spacing in the theme colour) is both handed to
     * the layout manager and added to the RecyclerView in bindReport.
     */
    val configLazy by lazy {
        GridSpacingDecoration.Builder().setSpacing(DensityUtils.dp2px(this, 30)).setFlag(true)
            .setColor(ThemeColors.getColor(this)).build()
    }

    /**
     * Range is the text layout height minus the visible content height. For example, layout 800,
     * view 500, paddings 20 and 20 give 460 visible and a range of 340. At scrollY 0, 0 < 339 is
     * true, so the text counts as scrollable. A short text gives a negative range, and both tests
     * fail.
     */
    private fun isScrollable(text: EditText): Boolean {
        val offset = text.scrollY
        val range = text.layout.height - (text.height - text.compoundPaddingTop - text.compoundPaddingBottom)
        return if (range == 0) false else offset > 0 || offset < range - 1
    }

    /**
     * Builds a second ReportData for the same record. Both panels are hidden when it has no md or
     * when the record lacks either eight-segment flag. Otherwise five segments per panel are
     * written, with indices 0 to 4 feeding the la, ra, t, rl and ll views in turn. Fewer than five
     * entries in muscleSegments or fatSegments would throw IndexOutOfBoundsException.
     */
    private fun bindFatAndMuscle(
        model: MeasuredDataModel,
        deviceInfo: DeviceInfoModel,
        context: Context
    ) {
        val reportData = ReportData(model, deviceInfo, context)
        val md = reportData.md
        if (md == null) {
            muscleLayout?.visibility = View.GONE
            fatLayout?.visibility = View.GONE
            return
        } else {
            // The gender background is set before the flag check, so a panel that ends up hidden
            // still gets its background.
            val drawableRes = if (md.isWomanData()) {
                R.drawable.app_woman
            } else {
                R.drawable.app_man
            }
            muscleLayout?.findViewById<RelativeLayout>(R.id.bg_rl)
                ?.setBackground(context.getDrawable(drawableRes))
            fatLayout?.findViewById<RelativeLayout>(R.id.bg_rl)
                ?.setBackground(context.getDrawable(drawableRes))
        }

        // Both flags must be true for the panels to show. Either one false hides muscle and fat
        // together.
        if (!model.isShowEightReport || !model.isAvialbeNewEightData) {
            muscleLayout?.visibility = View.GONE
            fatLayout?.visibility = View.GONE
            return
        } else {
            muscleLayout?.visibility = View.VISIBLE
            fatLayout?.visibility = View.VISIBLE
        }
        // md was checked for null above, so the converter gets the same non-null model.
        val analysis = SegmentFormatter.analyze(SegmentDataConverter().convert(reportData.md), this)
        //肌肉
        muscleLayout?.apply {
            // The muscle panel keeps the layout's default icons and only sets its two titles. The
            // fat panel, by contrast, also swaps its icons.
            findViewById<TextView>(R.id.desc1).text = getString(R.string.sinew)
            findViewById<TextView>(R.id.label_tv).text = getString(R.string.muscle_balance)
            // Each segment follows one pattern: value1 and value3 go through formatValue, value2
            // gets a "%" unit, and the standard text is tinted with its standardColor.
            findViewById<TextView>(R.id.la_value1).text =
                SegmentFormatter.formatValue(analysis.muscleSegments[0].value1, context)
            findViewById<TextView>(R.id.la_value2).text =
                SegmentFormatter.formatWithUnit(
                    analysis.muscleSegments[0].value2,
                    context,
                    "%"
                )
            findViewById<TextView>(R.id.la_value3).text =
                SegmentFormatter.formatValue(analysis.muscleSegments[0].value3, context)
            findViewById<TextView>(R.id.la_standard).text =
                analysis.muscleSegments[0].standard
            ViewUtils.setTextColor(
                findViewById(R.id.la_standard),
                analysis.muscleSegments[0].standardColor
            )

            // Index 1 fills the ra views.
            findViewById<TextView>(R.id.ra_value1).text =
                SegmentFormatter.formatValue(analysis.muscleSegments[1].value1, context)
            findViewById<TextView>(R.id.ra_value2).text =
                SegmentFormatter.formatWithUnit(
                    analysis.muscleSegments[1].value2,
                    context,
                    "%"
                )
            findViewById<TextView>(R.id.ra_value3).text =
                SegmentFormatter.formatValue(analysis.muscleSegments[1].value3, context)
            findViewById<TextView>(R.id.ra_standard).text =
                analysis.muscleSegments[1].standard
            ViewUtils.setTextColor(
                findViewById(R.id.ra_standard),
                analysis.muscleSegments[1].standardColor
            )

            // Index 2 fills the t views.
            findViewById<TextView>(R.id.t_value1).text =
                SegmentFormatter.formatValue(analysis.muscleSegments[2].value1, context)
            findViewById<TextView>(R.id.t_value2).text =
                SegmentFormatter.formatWithUnit(
                    analysis.muscleSegments[2].value2,
                    context,
                    "%"
                )
            findViewById<TextView>(R.id.t_value3).text =
                SegmentFormatter.formatValue(analysis.muscleSegments[2].value3, context)
            findViewById<TextView>(R.id.t_standard).text =
                analysis.muscleSegments[2].standard
            ViewUtils.setTextColor(
                findViewById(R.id.t_standard),
                analysis.muscleSegments[2].standardColor
            )

            // Index 3 fills the rl views.
            findViewById<TextView>(R.id.rl_value1).text =
                SegmentFormatter.formatValue(analysis.muscleSegments[3].value1, context)
            findViewById<TextView>(R.id.rl_value2).text =
                SegmentFormatter.formatWithUnit(
                    analysis.muscleSegments[3].value2,
                    context,
                    "%"
                )
            findViewById<TextView>(R.id.rl_value3).text =
                SegmentFormatter.formatValue(analysis.muscleSegments[3].value3, context)
            findViewById<TextView>(R.id.rl_standard).text =
                analysis.muscleSegments[3].standard
            ViewUtils.setTextColor(
                findViewById(R.id.rl_standard),
                analysis.muscleSegments[3].standardColor
            )

            // Index 4 fills the ll views.
            findViewById<TextView>(R.id.ll_value1).text =
                SegmentFormatter.formatValue(analysis.muscleSegments[4].value1, context)
            findViewById<TextView>(R.id.ll_value2).text =
                SegmentFormatter.formatWithUnit(
                    analysis.muscleSegments[4].value2,
                    context,
                    "%"
                )
            findViewById<TextView>(R.id.ll_value3).text =
                SegmentFormatter.formatValue(analysis.muscleSegments[4].value3, context)
            findViewById<TextView>(R.id.ll_standard).text =
                analysis.muscleSegments[4].standard
            ViewUtils.setTextColor(
                findViewById(R.id.ll_standard),
                analysis.muscleSegments[4].standardColor
            )
        }

        //脂肪
        fatLayout?.apply {

            // The fat panel reuses the same layout ids as the muscle panel, so it must overwrite
            // the titles. It also replaces the description icon and all five segment icons with
            // fat_mass.
            findViewById<TextView>(R.id.label_tv).text = getString(R.string.segmental_fat_analysis)
            findViewById<TextView>(R.id.desc1).text = getString(R.string.Body_Fat_Mass)
            findViewById<ImageView>(R.id.desc1_iv).setImageResource(
                R.drawable.fat_mass
            )
            findViewById<ImageView>(R.id.ll_p1).setImageResource(
                R.drawable.fat_mass
            )
            findViewById<ImageView>(R.id.rl_p1).setImageResource(
                R.drawable.fat_mass
            )
            findViewById<ImageView>(R.id.la_p1).setImageResource(
                R.drawable.fat_mass
            )
            findViewById<ImageView>(R.id.ra_p1).setImageResource(
                R.drawable.fat_mass
            )
            findViewById<ImageView>(R.id.t_p1).setImageResource(
                R.drawable.fat_mass
            )

            // The same five-segment pattern as the muscle panel, read from fatSegments instead.
            findViewById<TextView>(R.id.la_value1).text =
                SegmentFormatter.formatValue(analysis.fatSegments[0].value1, context)
            findViewById<TextView>(R.id.la_value2).text =
                SegmentFormatter.formatWithUnit(
                    analysis.fatSegments[0].value2,
                    context,
                    "%"
                )
            findViewById<TextView>(R.id.la_value3).text =
                SegmentFormatter.formatValue(analysis.fatSegments[0].value3, context)
            findViewById<TextView>(R.id.la_standard).text =
                analysis.fatSegments[0].standard
            ViewUtils.setTextColor(
                findViewById(R.id.la_standard),
                analysis.fatSegments[0].standardColor
            )

            findViewById<TextView>(R.id.ra_value1).text =
                SegmentFormatter.formatValue(analysis.fatSegments[1].value1, context)
            findViewById<TextView>(R.id.ra_value2).text =
                SegmentFormatter.formatWithUnit(
                    analysis.fatSegments[1].value2,
                    context,
                    "%"
                )
            findViewById<TextView>(R.id.ra_value3).text =
                SegmentFormatter.formatValue(analysis.fatSegments[1].value3, context)
            findViewById<TextView>(R.id.ra_standard).text =
                analysis.fatSegments[1].standard
            ViewUtils.setTextColor(
                findViewById(R.id.ra_standard),
                analysis.fatSegments[1].standardColor
            )

            findViewById<TextView>(R.id.t_value1).text =
                SegmentFormatter.formatValue(analysis.fatSegments[2].value1, context)
            findViewById<TextView>(R.id.t_value2).text =
                SegmentFormatter.formatWithUnit(
                    analysis.fatSegments[2].value2,
                    context,
                    "%"
                )
            findViewById<TextView>(R.id.t_value3).text =
                SegmentFormatter.formatValue(analysis.fatSegments[2].value3, context)
            findViewById<TextView>(R.id.t_standard).text =
                analysis.fatSegments[2].standard
            ViewUtils.setTextColor(
                findViewById(R.id.t_standard),
                analysis.fatSegments[2].standardColor
            )

            findViewById<TextView>(R.id.rl_value1).text =
                SegmentFormatter.formatValue(analysis.fatSegments[3].value1, context)
            findViewById<TextView>(R.id.rl_value2).text =
                SegmentFormatter.formatWithUnit(
                    analysis.fatSegments[3].value2,
                    context,
                    "%"
                )
            findViewById<TextView>(R.id.rl_value3).text =
                SegmentFormatter.formatValue(analysis.fatSegments[3].value3, context)
            findViewById<TextView>(R.id.rl_standard).text =
                analysis.fatSegments[3].standard
            ViewUtils.setTextColor(
                findViewById(R.id.rl_standard),
                analysis.fatSegments[3].standardColor
            )

            findViewById<TextView>(R.id.ll_value1).text =
                SegmentFormatter.formatValue(analysis.fatSegments[4].value1, context)
            findViewById<TextView>(R.id.ll_value2).text =
                SegmentFormatter.formatWithUnit(
                    analysis.fatSegments[4].value2,
                    context,
                    "%"
                )
            findViewById<TextView>(R.id.ll_value3).text =
                SegmentFormatter.formatValue(analysis.fatSegments[4].value3, context)
            findViewById<TextView>(R.id.ll_standard).text =
                analysis.fatSegments[4].standard
            ViewUtils.setTextColor(
                findViewById(R.id.ll_standard),
                analysis.fatSegments[4].standardColor
            )
        }


    }

    /**
     * The IndicateView callback. It hides the keyboard, sends a local broadcast with the
     * remark-update action to any registered receiver, and shows the save-success toast.
     */
    override fun refresh() {
        finishAndSaveRemark()
        BroadcastHelper.getInstance(this)
            .sendBroadcast(Intent("broadcast_measure_data_remark_update"))
        ToastUtils.showToast(this, getString(R.string.saveSuccess))
    }

    /**
     * Only finds and configures views. Data binding waits for initData, which needs these
     * references.
     */
    override fun initView() {
        setContentView(R.layout.activity_indicate)

        indicatorRly = findViewById(R.id.indicatorRly)


        val titleBar = findViewById<TitleBar>(R.id.titleBar)
        initTitleBar(titleBar)

        // The title bar takes the same theme colour that initData uses for the save button
        // background.
        titleBar.setThemeColor(themeMode())
        titleBar.backBtn.setImageResource(R.mipmap.title_bar_logo_back_gray)
        // The keyboard is hidden before finish so that it does not stay open over the screen being
        // returned to.
        titleBar.backBtn.setOnClickListener {
            finishAndSaveRemark()
            finish()
        }

        editText = findViewById(R.id.editText)
        textNumTv = findViewById(R.id.textNumTv)
        saveButton = findViewById(R.id.saveBtn)
        muscleLayout = findViewById(R.id.muscle_ll)
        fatLayout = findViewById(R.id.fat_ll)
    }

    override fun initData() {

        // The save button background is set even for a friend's record, although no listener is
        // attached in that case.
        saveButton?.background = ThemeDrawables.getDrawable(themeMode())

        val deviceInfoRepository = DeviceInfoLookup()
        // Must be read before bindRemark and the save wiring, because both branch on it.
        isFromFriend = intent.getBooleanExtra("key_is_from_friend", false)
        val parcelableExtra: MeasuredDataModel? =
            intent.getParcelableExtra("key_measure_data")
        // When the record extra is missing, nothing is bound: the grid, remark and panels stay in
        // their layout state.
        if (parcelableExtra != null) {
            var deviceInfoModel: DeviceInfoModel? =
                deviceInfoRepository.getDeviceInfo(parcelableExtra.scaleName, parcelableExtra.internalModel)
            // The fallback means that ReportData and bindFatAndMuscle always receive a non-null
            // device model.
            if (deviceInfoModel == null) {
                deviceInfoModel = DeviceInfoModel.defaultModel(
                    parcelableExtra.scaleName,
                    parcelableExtra.internalModel
                )
            }
            //绑定报告展示
            bindReport(ReportData(parcelableExtra, deviceInfoModel, hostContext()))

            //绑定笔记
            bindRemark(parcelableExtra)


            //保存
            if (!isFromFriend) {
                // The current editor text is saved, or an empty string if the editor is missing.
                // The presenter is created here on first use.
                saveButton?.setOnClickListener {
                    val text = editText?.text?.toString() ?: ""
                    adapterLazy.saveRemark(parcelableExtra, text)
                }
            }

            // Runs after bindReport and builds its own ReportData, this time from the record and
            // the device model.
            bindFatAndMuscle(parcelableExtra, deviceInfoModel, hostContext())

        }

    }

    /**
     * Shows the stored remark and its counter. For the owner it enables scroll handling and live
     * counting; for a friend's record it disables the editor.
     */
    private fun bindRemark(model: MeasuredDataModel) {
        editText?.setText(model.remark)
        // The counter reads length/500. This method only displays the count and does not cut text
        // at 500.
        textNumTv?.setText("${model.remark.length}/500")
        if (!isFromFriend) {
            // While the remark can scroll, the parent is asked not to intercept touches, so a drag
            // scrolls the text rather than the page. The request is released on ACTION_UP.
            editText?.setOnTouchListener(View.OnTouchListener { view, event ->
                val text = editText
                if (view.id == R.id.editText) {
                    if (isScrollable(text!!)) {
                        view.parent.requestDisallowInterceptTouchEvent(true)
                        if (event.action == MotionEvent.ACTION_UP) {
                            view.parent.requestDisallowInterceptTouchEvent(false)
                        }
                    }
                }
                // Returning false leaves the event to the EditText, so focus, the cursor and the
                // text's own scrolling still work.
                return@OnTouchListener false
            })
            // Only afterTextChanged does anything: it recounts the editor's full text after each
            // edit and rewrites the counter.
            editText?.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
                override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
                override fun afterTextChanged(editable: Editable) {
                    val num = editText?.editableText?.length ?: 0
                    textNumTv?.text = "${num}/500"
                }
            })
        } else {
            // A disabled editor cannot be focused or edited, so a friend's remark is read-only.
            editText?.isEnabled = false
        }


    }

    /**
     * Builds a three-column indicator grid. hasEightItem is true if any item is valid. When none
     * is valid, the section list is padded with empty strings up to a multiple of three, and the
     * layout manager is switched into padding mode.
     */
    fun bindReport(reportData: ReportData) {
        val sectionList = ArrayList<Any>()
        val items = ArrayList<IndicateItem>()
        items.addAll(reportData.list)

        val hasEightItem = reportData.list.firstOrNull { item -> item.isValid } != null
        indicateGridLayoutManager =
            IndicateGridLayoutManager(hasEightItem, configLazy, this, 3)
        indicateGridLayoutManager.setItems(items)

        // The adapter and the layout manager reference each other. The layout manager also gets
        // the RecyclerView, and all of these links are made after the RecyclerView has both
        // objects.
        indicatorAdapter = IndicatorAdapter(this@IndicateActivity, null, indicateGridLayoutManager, themeMode())

        indicatorRly.apply {
            // As a colour int, -1 is 0xFFFFFFFF, which is opaque white.
            ViewUtils.setBackgroundColor(this, -1)
            setHasFixedSize(true)
            // With nested scrolling off, the grid does not drive nested scrolling with a scrolling
            // parent.
            setNestedScrollingEnabled(false)
        }

        indicatorRly.layoutManager = indicateGridLayoutManager
        indicatorRly.adapter = indicatorAdapter
        indicateGridLayoutManager.adapter = indicatorAdapter
        indicateGridLayoutManager.indicateRecyclerView = indicatorRly
        indicatorRly.addItemDecoration(configLazy)
        sectionList.addAll(items)

        if (!hasEightItem) {
            // For example, 7 items give 7 % 3 = 1 and a padding count of 2, so 9 sections. For 9
            // items the count would be 3, but the check below adds nothing.
            val padingCnt: Int = (3 - items.size % 3)
            if (items.size % 3 > 0) {
                for (i in 0..padingCnt - 1) {
                    sectionList.add("")
                }
                //占位模式
                indicateGridLayoutManager.addPaddingItems()
            }
        }
        // The sections are handed over last, after the padding, so the adapter sees the final item
        // count.
        indicatorAdapter.setSections(sectionList)

    }


}
