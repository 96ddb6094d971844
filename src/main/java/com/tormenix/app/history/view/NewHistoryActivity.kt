/*
 * Shows one user's measurement history as a month calendar header followed by the records of the
 * chosen day, and lets the user select records to share as a CSV file, compare or delete, or, in
 * compare mode, pick one record and close. initData reads the intent extras that decide the mode,
 * the user and the start date, then builds the whole layout with Anko. onEnter asks the presenter
 * for the month, which answers through onDataLoaded and deleteHistory. The fields date,
 * selectedItems, allItems and calendarData are shared by every handler: onDataLoaded marks list
 * items found in selectedItems, and updateCalendarItem and showDayItems push the matching day's
 * records into listAdapter.
 */
package com.tormenix.app.history.view

import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Environment
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapter.HeaderSectionAdapter
import dateutil.DateUtils
import logging.AppLog
import com.tormenix.app.base.PreferenceStore as SpHelper
import text.StringUtils as TextFormatter
import com.tormenix.app.history.adapter.HistoryCalendarAdapter
import com.tormenix.app.history.adapter.HistoryListAdapter
import com.tormenix.app.history.file.CsvFileWriter
import com.tormenix.app.history.file.HistoryFileHelper
import record.MeasureRecord as HistoryInterface
import com.tormenix.app.main.view.activity.MaskNewActivity
import com.tormenix.app.measure.model.MeasuredDataModel
import com.tormenix.app.mvp.history.HistoryPresenter
import com.tormenix.app.mvp.history.HistoryView
import com.tormenix.app.other.image.ImageUtils
import dialog.CommonDialog
import analytics.EventTracker
import com.tormenix.app.system.permission.PermissionRequester
import com.tormenix.app.titlebar.TitleBar
import ids.IdGenerator as ViewIds
import users.CurrentUserManager as CurUser
import com.tormenix.app.util.share.FileSharer
import toast.ToastUtils as ToastMaker
import decoration.SpaceItemDecoration
import com.tormenix.health.measure.view.activity.HistoryDataCompareActivity
import com.tormenix.app.R
import java.util.Collections
import java.util.Date
import base.BaseMvpActivity
import calendar.HistoryCalendarData as CalendarData
import settings.ThemeColors
import popup.OptionPopup
import org.jetbrains.anko.above
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.below
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageBitmap
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.recyclerview.v7.recyclerView
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.sdk15.listeners.onClick
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent

class NewHistoryActivity : BaseMvpActivity<HistoryPresenter, HistoryView>(), HistoryView {

    /**
     * Builds the intents whose extras initData reads back; the key strings here must match the
     * ones read there.
     */
    companion object Launcher {
        /**
         * dateStr is parsed by DateUtils.parseDate in initData; a userId of 0 leaves the logged-in
         * user's id in place.
         */
        fun createIntent(context: Context, dateStr: String, userId: Long, isFromFriend: Boolean = false, isGirth: Boolean = false): Intent {
            return Intent(context, NewHistoryActivity::class.java)
                    .putExtra("key_date_string", dateStr)
                    .putExtra("key_user_id", userId)
                    .putExtra("key_is_from_friend", isFromFriend)
                    .putExtra("key_is_girth", isGirth)
        }

        /** The same as [createIntent], under the name the chart screens call. */
        fun newIntent(context: Context, dateStr: String, userId: Long, isFromFriend: Boolean = false, isGirth: Boolean = false): Intent =
                createIntent(context, dateStr, userId, isFromFriend, isGirth)

        /**
         * The mere presence of "key_basic_data" switches initData into compare mode; basicData's
         * date becomes the shown day and measureData's date goes to the item adapter through
         * setCompareDate.
         */
        fun createCompareIntent(context: Context, basicData: MeasuredDataModel, measureData: MeasuredDataModel, userId: Long): Intent {
            return Intent(context, NewHistoryActivity::class.java)
                    .putExtra("key_basic_data", basicData)
                    .putExtra("key_measure_data", measureData)
                    .putExtra("key_user_id", userId)
        }
    }

    /**
     * Assigned in initData; shown only while something is selected outside compare mode (see
     * updateBottomVisibility).
     */
    lateinit var bottomLayout: ViewGroup
    lateinit var contentRecycler: RecyclerView
    lateinit var msgView: TextView
    /**
     * While true, onDataLoaded leaves allItems untouched. Redraw calls pass allItems itself as the
     * list, so clearing allItems first would also empty the argument. updateCalendarItem resets
     * the flag once the shown day is found.
     */
    var suppressSelection = false
    var isSelectMode = false
    var isCompareMode = false
    var isFromFriend = false
    var isGirth = false
    /**
     * Only read in saveCompareChoice, where it decides whether 0 or the picked id is stored.
     */
    private var autoChoose = false
    /**
     * Written on the export worker thread and read on the UI thread; volatile makes the reset
     * visible to the next tap.
     */
    @Volatile
    private var isExporting = false

    /**
     * Assigned in onDataLoaded from date and the loaded list; updateCalendarItem and showDayItems
     * look up the shown day in it.
     */
    lateinit var calendarData: CalendarData

    override fun createPresenter(): HistoryPresenter = HistoryPresenter(this)
    /**
     * Built on first access. A tapped day moves date and refreshes only the record section, while
     * a month change moves date and reloads the whole month from the presenter.
     */
    val calendarAdapter: HistoryCalendarAdapter by lazy {
        val adapter = HistoryCalendarAdapter(themeColor, date)
        adapter.setOnDaySelected { day ->
            date = day.date
            showDayItems()
        }
        adapter.setOnMonthChanged {
            date = it
            // Falls back to the logged-in user's server id when userId is still 0; the !! throws
            // if nobody is logged in.
            var u = if (userId != 0L) userId else CurUser.curUser!!.serverId
            presenter.loadHistoryList(u, date, isGirth)
        }
        adapter
    }
    /**
     * Runs at construction, before initData, which replaces it only with a nonzero "key_user_id"
     * extra.
     */
    var userId: Long = if (CurUser.curUser == null) 0L else CurUser.curUser!!.serverId
    private var spHelper = SpHelper.getInstance()
    var date = Date()

    /**
     * Set only in compare mode and handed to the item adapter through setCompareDate.
     */
    var measureDate = Date()
    /**
     * May hold records from months other than the shown one; onDataLoaded re-marks loaded items by
     * serverId, so identity is by serverId rather than by object.
     */
    var selectedItems = ArrayList<HistoryInterface>()
    /**
     * Reloads the current month when a record's remark changes; registered in onEnter and
     * unregistered in onDestroy.
     */
    private val updateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            intent?.apply {
                when (intent.action) {
                    "broadcast_measure_data_remark_update" -> {
                        // 更新显示
                        presenter.loadHistoryList(userId, date, isGirth)
                    }
                }
            }
        }

    }

    /**
     * Shared by the content recycler and the child scroll listener, which asks it for the visible
     * row range.
     */
    val layoutManager by lazy { LinearLayoutManager(this@NewHistoryActivity) }
    /**
     * Two sections: the header holds the calendar data shown by calendarAdapter, the second the
     * records shown by HistoryListAdapter. The mode flags are copied into the item adapter's
     * constructor when its factory runs, which is after initData has set them, because the
     * recycler only receives listAdapter at the end of initData.
     */
    val listAdapter: HeaderSectionAdapter<CalendarData, HistoryInterface> by lazy {
        HeaderSectionAdapter<CalendarData, HistoryInterface>(CalendarData(date),
                emptyList(),
                { calendarAdapter },
                {
                    val itemAdapter = HistoryListAdapter(themeColor,
                            isCompareMode = isCompareMode,
                            userId = userId,
                            isSelectMode = isSelectMode,
                            isGirth = isGirth,
                            isFromFriend = isFromFriend)
                    itemAdapter.setCompareDate(measureDate)
                    // In compare mode the flag is toggled and then forced back to true, so every
                    // tap picks the record. For example, tapping a record that is already marked
                    // still leaves it true, then calls saveCompareChoice, which stores the choice
                    // and finishes the screen.
                    itemAdapter.setItemClickListener { data, pos ->
                        if (isSelectMode || isCompareMode) {
                            data.isHistorySelected = !data.isHistorySelected
                            itemAdapter.n()
                            if (isCompareMode) {
                                data.isHistorySelected = true
                            }
                            // Outside compare mode the toggled flag decides whether the record
                            // joins or leaves the selection, and the bottom bar follows the new
                            // count.
                            if (data.isHistorySelected) {
                                if (isCompareMode) {
                                    saveCompareChoice(data.serverId, data.measureTimeStamp)
                                }
                                selectedItems.add(data)
                            } else {
                                selectedItems.remove(data)
                            }
                            updateBottomVisibility()
                        } else if (!isSelectMode && !isCompareMode) {
                            ToastMaker.show(ctx, resources.getString(R.string.please_open_chose_mode))
                        }
                    }

                    // A long press deletes just this record after two confirmations. delList holds
                    // only this record, so selectedItems is not touched. The record is marked
                    // while the dialogs are open, and its earlier flag is restored if either
                    // dialog is answered with anything but index 1.
                    itemAdapter.setItemLongClickListener { data, pos ->
                        val delList = ArrayList<HistoryInterface>()
                        val wasSelected = data.isHistorySelected
                        data.isHistorySelected = true
                        delList.add(data)
                        val message = resources.getString(R.string.delete_history_data)
                        CommonDialog.Builder().apply {
                            setMessage(message)
                            setContext(this@NewHistoryActivity)
                            setButtonTexts(R.string.cancel, R.string.sure)
                            // Index 1 is the second text given to setButtonTexts, here "sure".
                            setButtonClickListener { which ->
                                if (which == 1) {
                                    CommonDialog.Builder().apply {
                                        setMessageRes(R.string.careful_delete_data)
                                        setContext(this@NewHistoryActivity)
                                        setButtonTexts(R.string.cancel, R.string.sure)
                                        setButtonClickListener { confirm ->
                                            if (confirm == 1) {
                                                presenter.deleteSelectedHistory(delList, isGirth)
                                            } else {
                                                data.isHistorySelected = wasSelected
                                            }
                                        }
                                    }.build().show()
                                } else {
                                    data.isHistorySelected = wasSelected
                                }
                            }
                        }.build().show()
                    }

                    // 横向滑动时同步可见行中的子列表
                    itemAdapter.setChildScrollListener { recyclerView, dx, dy ->
                        var first = layoutManager.findFirstVisibleItemPosition()
                        if (first == 0) {
                            first = 1
                        }
                        val last = layoutManager.findLastVisibleItemPosition()
                        layoutManager.findFirstCompletelyVisibleItemPosition()
                        // Events with no horizontal movement are ignored.
                        if (dx != 0) {
                            for (i in first..last) {
                                // A row's horizontal list is taken to be child 1 of its
                                // LinearLayout; rows of any other shape give null and are skipped.
                                val layout = contentRecycler.findViewHolderForAdapterPosition(i)?.itemView as? LinearLayout
                                val child = layout?.getChildAt(1) as? RecyclerView
                                AppLog.log("NewHistoryActivity",
                                        "\u9996\u6761----$first----\u6700\u540e----$last----\u5b50\u63a7\u4ef6----------$i------$layout--------$child")
                                // The row that produced the scroll is skipped, so it is not moved
                                // twice and its own listener is not fired again.
                                if (child != null && child != recyclerView) {
                                    child.scrollBy(dx, dy)
                                }
                            }
                        }
                    }
                    itemAdapter
                })
    }

    /**
     * Order matters: the extras set the mode, user and dates first, the intro mask may start next,
     * and the layout is built last, reading those flags. In compare mode the !! throws if either
     * parcel is missing.
     */
    override fun initData() {
        if (intent.hasExtra("key_basic_data")) {
            isCompareMode = true
            val basicData = intent.getParcelableExtra<MeasuredDataModel>("key_basic_data")!!
            val measureData = intent.getParcelableExtra<MeasuredDataModel>("key_measure_data")!!
            date = basicData.date
            measureDate = measureData.date
            AppLog.log("HistoryActivity", "basicData:${basicData.serverId};measureData:${measureData.serverId}")
            // Pre-selects the base record so onDataLoaded marks the item with its serverId once
            // its month is loaded.
            selectedItems.add(basicData)
        } else {
            val dateStr = intent.getStringExtra("key_date_string")
            date = DateUtils.parseDate(dateStr)
        }
        isFromFriend = intent.getBooleanExtra("key_is_from_friend", false)
        isGirth = intent.getBooleanExtra("key_is_girth", false)
        // 0 means the extra was absent, so the logged-in user's id from the field initialiser
        // stays.
        val uerIdTemp = intent.getLongExtra("key_user_id", 0)
        if (uerIdTemp != 0L) {
            this.userId = uerIdTemp
        }

        // Each entry path, from compare or from the chart, shows its intro mask once, and girth
        // history shows none. The stored flag is cleared before the mask starts.
        if (!isGirth) {
            if (isCompareMode) {
                if (spHelper.getBoolean("key_is_first_enter_history_from_measure_fragment", true, true)) {
                    spHelper.editor.putBoolean("key_is_first_enter_history_from_measure_fragment", false).apply()
                    startActivity(MaskNewActivity.newIntent(this, intArrayOf(R.drawable.measure_fragment_enter_history_activity_mask)))
                }
            } else {
                if (spHelper.getBoolean("key_is_first_enter_history_from_chart_fragment", true, true)) {
                    spHelper.editor.putBoolean("key_is_first_enter_history_from_chart_fragment", false).apply()
                    startActivity(MaskNewActivity.newIntent(this, intArrayOf(R.drawable.chart_fragment_enter_history_activity_mask)))
                }
            }
        }

        // The popup callback matches the tapped option by its text: the first option selects the
        // current day, anything else selects all data.
        var popupList = arrayListOf<String>(
                getString(R.string.chose_current_data),
                getString(R.string.chose_all_data)
        )
        var mPopup: OptionPopup = OptionPopup(this, themeColor, "", popupList)
        // The title bar sits on top, the 50dp bottom bar is pinned to the bottom, and the recycler
        // sits between them.
        relativeLayout {
            var titleBar = titleBar {
                id = ViewIds.generate()
                setCaptionText(context.resources.getString(R.string.HistoryViewController_history_title))
                setBackListener {
                    finish()
                }
                leftTv.text = getString(R.string.cancel)
                leftTv.textColor = themeColor
                // The cancel text leaves select mode, tells listeners through a local broadcast,
                // restores the normal title bar, empties the selection and redraws from allItems.
                leftTv.onClick {
                    isSelectMode = false
                    LocalBroadcastManager.getInstance(ctx).sendBroadcast(Intent("CAN_SELECTED_ACTION").putExtra("KEY_CAN_SELECTED", false))
                    applyTitleBarVisibility(this, true, true)
                    selectedItems.clear()
                    updateBottomVisibility()
                    suppressSelection = true
                    // With the selection now empty, onDataLoaded clears the flag of every item,
                    // and suppressSelection stops allItems from clearing itself.
                    onDataLoaded(allItems)
                }
                rightTv.text = getString(R.string.choose_data)
                rightTv.textColor = themeColor
                // Entering select mode swaps the back button for the cancel text and the choose
                // text for the settings icon.
                rightTv.onClick {
                    isSelectMode = true
                    LocalBroadcastManager.getInstance(ctx).sendBroadcast(Intent("CAN_SELECTED_ACTION").putExtra("KEY_CAN_SELECTED", true))
                    applyTitleBarVisibility(this, false, false)
                }
                rightIv.setImageBitmap(ImageUtils.replaceColorPix(ctx,
                        R.drawable.title_right_setting_image, themeColor))
                rightIv.onClick {
                    // The callback is set again on every icon tap, replacing the previous one.
                    mPopup.setSelectPosCallback { str ->
                        if (str == popupList[0]) {
                            // The day's records replace any selected records with the same
                            // serverId, so nothing is doubled. For example, a selection {A(id 1)}
                            // plus a day holding A'(id 1) and B(id 2) becomes {A', B}.
                            val currentDayItems = presenter.dealDataClosely(userId, date, isGirth)
                            currentDayItems.forEach { item ->
                                selectedItems.filter {
                                    it.serverId == item.serverId
                                }.forEach {
                                    selectedItems.remove(it)
                                }
                            }
                            selectedItems.addAll(currentDayItems)
                        } else {
                            // Choosing all data replaces the selection list object as a whole with
                            // every record the presenter returns.
                            selectedItems = presenter.loadAllHistory(userId, isGirth) as ArrayList<HistoryInterface>
                        }

                        // Redraws the current month with the new selection marks and shows or
                        // hides the bottom bar.
                        suppressSelection = true
                        onDataLoaded(allItems)
                        updateBottomVisibility()
                    }
                    mPopup.showBelow(rightIv)
                }
                // The normal state shows the back button and the choose text; compare mode then
                // hides everything but the back button.
                applyTitleBarVisibility(this, true, true)
                if (isCompareMode) {
                    applyTitleBarVisibility(this, true, true, true)
                }
            }
            // Hidden until something is selected. In compare mode it gets no children, only the
            // title caption changes, and updateBottomVisibility never shows it.
            bottomLayout = linearLayout {
                id = ViewIds.generate()
                backgroundColor = context.getColor(R.color.main_page_bg)
                visibility = View.GONE
                if (isCompareMode) {
                    titleBar.setCaptionText(context.resources.getString(R.string.choose_compare_data))
                } else {
                    relativeLayout {
                        id = ViewIds.generate()
                        imageView {
                            id = ViewIds.generate()
                            imageBitmap = ImageUtils.replaceColorPix(ctx, R.mipmap.history_share, themeColor)
                            onClick {
                                // The CSV export runs only after the storage permission is
                                // granted; refusal just shows a toast.
                                PermissionRequester.request("android.permission.WRITE_EXTERNAL_STORAGE",
                                        ctx,
                                        TextFormatter.format(context, R.string.android_write_external_storage, R.string.app_name)) { granted ->
                                    if (granted) {
                                        try {
                                            // A showing dialog or a running export means a CSV is
                                            // still being generated, so a second tap only shows a toast.
                                            if (progressDialog.isShowing || isExporting) {
                                                ToastMaker.show(ctx, getString(R.string.share_generate_file))
                                            } else {
                                                progressDialog.show()
                                                isExporting = true
                                                // The copy keeps later selection changes on the UI
                                                // thread out of the worker's sort and write.
                                                val exportItems = ArrayList(selectedItems)
                                                // Sorting, building and writing the CSV run off the
                                                // UI thread on a copy of the selection. Sorting requires
                                                // the selected items to be mutually comparable.
                                                Thread {
                                                    Collections.sort(exportItems)
                                                    var file = presenter.buildCsvContent(exportItems, isGirth)

                                                    var filename = resources.getString(R.string.app_name).trim()

                                                    var userName = CurUser.curUser!!.showName.trim()
                                                    // The file lands in a folder named after the trimmed
                                                    // app name on external storage. With an app name "X"
                                                    // and user name "U", the path is
                                                    // <root>/X/X-U-data.csv.
                                                    var filePath = Environment.getExternalStorageDirectory().absolutePath + "/" + filename + "/" + filename + "-" + userName + "-data.csv"
                                                    // Deleting first makes every export start from an
                                                    // empty file, and createFile also makes the folder.
                                                    // Their results are ignored; only the write result
                                                    // decides.
                                                    HistoryFileHelper.deleteFile(filePath)
                                                    HistoryFileHelper.createFile(filePath)
                                                    var isWritten = CsvFileWriter.write(filePath, file)
                                                    // The dialog is closed and the flag reset before
                                                    // sharing or reporting, so a failed write still
                                                    // allows a new export.
                                                    progressDialog.dismiss()
                                                    isExporting = false
                                                    if (isWritten) {
                                                        AppLog.log("isWriteFinish", "isWriteFinish")
                                                        FileSharer.shareFile(ctx, filePath)
                                                    } else {
                                                        ToastMaker.show(ctx, getString(R.string.file_generate_fail))
                                                    }
                                                }.start()
                                            }
                                        } catch (e: Exception) {
                                            // Only catches exceptions thrown on the UI thread
                                            // while starting the export; exceptions inside the
                                            // worker thread do not reach this block.
                                            e.printStackTrace()
                                            isExporting = false
                                            progressDialog.dismiss()
                                            ToastMaker.show(ctx, getString(R.string.file_generate_fail))
                                        }
                                    } else {
                                        ToastMaker.show(ctx, getString(R.string.get_write_permission_fail))
                                    }
                                }
                            }

                        }.layoutParams = RelativeLayout.LayoutParams(wrapContent, wrapContent).apply {
                            // For girth history the share icon is centred, because the compare
                            // text is hidden; otherwise it sits at the left.
                            if (isGirth) {
                                addRule(RelativeLayout.CENTER_IN_PARENT)
                            } else {
                                addRule(RelativeLayout.ALIGN_PARENT_LEFT)
                            }
                            addRule(RelativeLayout.CENTER_VERTICAL)
                        }
                    }.layoutParams = LinearLayout.LayoutParams(matchParent, matchParent).apply {
                        marginStart = dip(20)
                        weight = 1f
                    }

                    relativeLayout {
                        id = ViewIds.generate()
                        textView {
                            text = getString(R.string.MyDeviceViewController_compare)
                            textSize = 16f
                            textColor = themeColor
                            gravity = Gravity.CENTER
                            // Compare is hidden for girth history, and the click handler checks
                            // isGirth again.
                            visibility = if (isGirth) View.GONE else View.VISIBLE
                            onClick {
                                if (!isGirth) {
                                    // Hands the current selection to the compare screen.
                                    startActivity(HistoryDataCompareActivity.newIntent(context, selectedItems as ArrayList<MeasuredDataModel>))
                                }
                            }
                        }.layoutParams = RelativeLayout.LayoutParams(matchParent, wrapContent).apply { addRule(RelativeLayout.CENTER_VERTICAL) }
                    }.layoutParams = LinearLayout.LayoutParams(matchParent, matchParent).apply { weight = 1f }

                    relativeLayout {
                        id = ViewIds.generate()
                        imageView {
                            id = ViewIds.generate()
                            imageBitmap = ImageUtils.replaceColorPix(ctx, R.mipmap.history_delete, themeColor)
                            // Deleting the whole selection takes two confirmations; the first
                            // message gets the selection size formatted into it.
                            onClick {
                                val ask = getString(R.string.delete_measure_data)
                                CommonDialog.Builder().apply {
                                    setMessage(String.format(ask, selectedItems.size))
                                    setContext(this@imageView.context)
                                    setButtonTexts(R.string.cancel, R.string.sure)
                                    setButtonClickListener { which ->
                                        if (which == 1) {
                                            CommonDialog.Builder().apply {
                                                setMessageRes(R.string.careful_delete_data)
                                                setContext(this@imageView.context)
                                                setButtonTexts(R.string.cancel, R.string.sure)
                                                setButtonClickListener { confirm ->
                                                    if (confirm == 1) {
                                                        // Passes selectedItems itself, not a copy.
                                                        presenter.deleteSelectedHistory(selectedItems, isGirth)
                                                    }
                                                }
                                            }.build().show()
                                        }
                                    }
                                }.build().show()
                            }

                        }.layoutParams = RelativeLayout.LayoutParams(wrapContent, wrapContent).apply {
                            addRule(RelativeLayout.CENTER_VERTICAL)
                            if (isGirth) {
                                addRule(RelativeLayout.CENTER_IN_PARENT)
                            } else {
                                addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                            }
                        }
                    }.layoutParams = LinearLayout.LayoutParams(matchParent, matchParent).apply {
                        rightMargin = dip(20)
                        weight = 1f
                    }

                }
            }.lparams(width = matchParent, height = dip(50)) {
                addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            }

            // Shares layoutManager with the child scroll listener and gets the two-section
            // listAdapter.
            contentRecycler = recyclerView {
                id = ViewIds.generate()
                layoutManager = this@NewHistoryActivity.layoutManager
                overScrollMode = View.OVER_SCROLL_NEVER
                addItemDecoration(SpaceItemDecoration(dip(8)))
                adapter = listAdapter
            }.lparams(width = matchParent, height = RelativeLayout.LayoutParams.WRAP_CONTENT) {
                below(titleBar)
                above(bottomLayout)
            }
        }
    }

    /**
     * For example, with 2 selected records outside compare mode the bar is visible; with none
     * selected, or in compare mode, it is gone.
     */
    private fun updateBottomVisibility() {
        bottomLayout.visibility = if (selectedItems.size != 0 && isCompareMode == false) View.VISIBLE else View.GONE
    }

    /**
     * The last full month list from the presenter, kept so that select-mode changes can redraw
     * without reloading.
     */
    val allItems = ArrayList<HistoryInterface>()
    /**
     * 数据加载完成
     */
    override fun onDataLoaded(list: List<HistoryInterface>) {
        // A real load replaces allItems. A redraw passes allItems itself and skips this step,
        // which would otherwise empty its own argument.
        if (!suppressSelection) {
            allItems.clear()
            allItems.addAll(list)
        }
        // Each selected record from the same month as the list's first item marks the list items
        // with its serverId. Marks are only added here, never removed. Every flag is cleared only
        // when the selection or the list is empty. For example, selecting id 7 from March marks id
        // 7 when March loads, but not when April loads.
        if (selectedItems.size != 0 && list.isNotEmpty()) {
            for (i in selectedItems.indices) {
                if (DateUtils.isSameMonth(selectedItems[i].date, list[0].date)) {
                    for (item in list) {
                        if (item.serverId == selectedItems[i].serverId) {
                            item.isHistorySelected = true
                        }
                    }
                }
            }
        } else {
            list.forEach { it.isHistorySelected = false }
        }
        // Rebuilds the month grid from date and the list, then shows the day that matches date.
        calendarData = CalendarData(date, list)
        updateCalendarItem()
    }

    /**
     * Replaces the whole adapter content with the calendar header followed by the records of the
     * day equal to date. If no day in the grid matches, the adapter and suppressSelection stay as
     * they are.
     */
    private fun updateCalendarItem() {
        calendarData.calendarDays.forEachIndexed { index, it ->
            if (DateUtils.isSameDay(it.date, date)) {
                val sectionItems = ArrayList<Any>()
                sectionItems.add(calendarData)
                sectionItems.addAll(it.list.toList())
                listAdapter.updateWith(sectionItems)
                if (suppressSelection) {
                    calendarAdapter.monthView.getCurrent()
                    suppressSelection = false
                }
            }
        }
    }


    /**
     * Replaces only the record section, leaving the calendar header as it is; a date missing from
     * the grid changes nothing.
     */
    private fun showDayItems() {
        var pair = calendarData.calendarDays.find { DateUtils.isSameDay(it.date, date) }
        pair?.let {
            listAdapter.update1Section(1, it.list.toList())
        }
    }

    /**
     * Registers the remark-update receiver and starts the first month load; the presenter answers
     * through onDataLoaded.
     */
    override fun onEnter() {
        EventTracker.logEvent(this, "view_measure_history")
        //注册本地广播接收者
        val filter = IntentFilter()
        filter.addAction("broadcast_measure_data_remark_update")
        LocalBroadcastManager.getInstance(this).registerReceiver(updateReceiver, filter)
        presenter.initSessionIdList()
        presenter.loadHistoryList(userId, date, isGirth)
    }

    /**
     * isSetting is passed as the girth flag for the reload and picks which deletion broadcast is
     * sent. The selection is emptied first, so the reloaded list comes back unmarked.
     */
    override fun deleteHistory(isSetting: Boolean) {
        selectedItems.clear()
        updateBottomVisibility()
        presenter.loadHistoryList(userId, date, isSetting)
        if (isSetting) {
            LocalBroadcastManager.getInstance(this).sendBroadcast(Intent("broadcast_girth_data_delete"))
        } else{
            LocalBroadcastManager.getInstance(this).sendBroadcast(Intent("action_delete_history_data"));
        }
    }

    /**
     * With hideAll set, only the back button stays visible. Otherwise showBack picks the back
     * button or the cancel text, and showRightText picks the choose text or the settings icon.
     * Viewing a friend's history hides both right-hand views. For example, (false, false) from the
     * choose text gives the cancel text and the settings icon.
     */
    private fun applyTitleBarVisibility(bar: TitleBar, showBack: Boolean, showRightText: Boolean, hideAll: Boolean = false) {
        if (hideAll) {
            bar.backBtn.visibility = View.VISIBLE
            bar.leftTv.visibility = View.GONE
            bar.rightTv.visibility = View.GONE
            bar.rightIv.visibility = View.GONE
            return
        }
        if (showBack) {
            bar.backBtn.visibility = View.VISIBLE
            bar.leftTv.visibility = View.GONE
        } else {
            bar.backBtn.visibility = View.GONE
            bar.leftTv.visibility = View.VISIBLE
        }
        if (showRightText) {
            bar.rightTv.visibility = View.VISIBLE
            bar.rightIv.visibility = View.GONE
        } else {
            bar.rightTv.visibility = View.GONE
            bar.rightIv.visibility = View.VISIBLE
        }
        if (isFromFriend) {
            bar.rightTv.visibility = View.GONE
            bar.rightIv.visibility = View.GONE
        }
    }

    /**
     * Stores the picked record's id and timestamp under keys tied to userId, broadcasts when the
     * choice differs from the stored one, then returns to the caller. For example, stored 5 and
     * picked 7 broadcast; stored 7 and picked 7 do not; stored 0 always broadcasts while
     * autoChoose is false.
     */
    private fun saveCompareChoice(id: Long, timestamp: Long) {
        val measureFragmentVsID: Long = spHelper.getLong("key_measure_fragment_vs_id_$userId", 0L, true)
        val edit = spHelper.editor
        AppLog.log("NewHistoryActivity", "autoChoose$autoChoose")
        edit.putLong("key_measure_fragment_vs_id_$userId", if (autoChoose) 0L else id)
        edit.putLong("key_measure_fragment_vs_timestamp_$userId", timestamp)
        // commit writes synchronously, so the values are saved before the broadcast is sent and
        // the screen finishes.
        edit.commit()
        //只有用户选择的数据不一致 或者原来选择自动 改为手动，或者原来手动 但是改为自动的时候
        if (measureFragmentVsID != 0L && !autoChoose && id != measureFragmentVsID
                || measureFragmentVsID != 0L && autoChoose
                || measureFragmentVsID == 0L && !autoChoose) {
            LocalBroadcastManager.getInstance(this).sendBroadcast(Intent("action_measure_fragment_vs_item_change").putExtra("key_measure_fragment_vs_server_id", id))
        }
        setResult(0, Intent())
        finish()
    }

    /**
     * Built on first use. It is cancelable, so back can close it, but isExporting still blocks a
     * second export until the worker finishes. Building it also assigns msgView.
     */
    private val progressDialog: Dialog by lazy {
        val dialog = Dialog(ctx, R.style.progress_dialog)
        dialog.setContentView(R.layout.progress_dialog)
        dialog.setCancelable(true)
        dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        msgView = dialog.findViewById<TextView>(R.id.id_tv_loadingmsg)!! as TextView
        if (msgView != null) {
            msgView!!.text = ctx.getString(R.string.share_generate_file)
        }
        dialog
    }

    /**
     * Reading the lazy property here builds the dialog if it was never shown; the receiver
     * registered in onEnter is removed before the base class tears down.
     */
    override fun onDestroy() {
        progressDialog.dismiss()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(updateReceiver)
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }
}
