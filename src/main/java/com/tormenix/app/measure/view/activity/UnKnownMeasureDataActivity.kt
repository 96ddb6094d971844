/*
 * Shows the unknown-measurement records passed in the launching Intent as a list grouped by day,
 * and lets the user select records to delete or distribute. initView builds the title bar, a
 * hidden bottom bar with delete and distribute buttons, and a RecyclerView. The RecyclerView's
 * adapter receives a flat sections list that refreshList builds from an optional distributeTitle
 * string, Date headers and UnKnownData rows. Selection state is kept in step across each item's
 * isChecked, selectedList and the loading flag, while the title bar's right text decides what its
 * next tap does. initData must run after initView, because it uses dataAdapter and titleBar.
 */
package com.tormenix.app.measure.view.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import base.BaseMvpActivity
import com.tormenix.app.titlebar.TitleBarFactory
import com.tormenix.app.R
import com.tormenix.app.measure.result.UnKnownData
import dateutil.isSameDay
import dialog.CommonDialog
import decoration.DividerDecoration
import measureadapter.UnKnownDataAdapter
import navigation.MeasureNavigator
import org.jetbrains.anko.above
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.below
import org.jetbrains.anko.button
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.recyclerview.v7.recyclerView
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.sdk27.listeners.onClick
import org.jetbrains.anko.textResource
import screen.ScreenUtils
import unknownmeasure.UnKnownMeasurePresenter
import unknownmeasure.UnKnownMeasureView
import users.CurrentUserManager
import ui.LayoutFactories
import textstyle.TextStyler
import ids.IdGenerator
import java.util.Date

class UnKnownMeasureDataActivity :BaseMvpActivity<UnKnownMeasurePresenter,UnKnownMeasureView>(),UnKnownMeasureView{

    /**
     * Created eagerly with this activity as its view, and handed out by getPresenter.
     */
    private val presenter = UnKnownMeasurePresenter(this)

    var unknownDataList = ArrayList<UnKnownData>()
        private set

    /**
     * Records the user has checked. The bottom bar is visible exactly when this list is non-empty,
     * and it is the list that the delete and distribute actions send.
     */
    val selectedList = ArrayList<UnKnownData>()

    lateinit var dataAdapter: UnKnownDataAdapter

    lateinit var layoutManager : LinearLayoutManager

    lateinit var bottomLy : ViewGroup

    lateinit var distributeTitle : String

    /**
     * 是否处于选择模式
     */
    var loading = false

    /**
     * Read from the key_is_wsp extra. When true, distribute opens UnKnownAssignActivity instead of
     * assigning to the current user, no distributeTitle row is shown, and the back button and left
     * text are left unchanged.
     */
    var wsp = false
        private set

    override fun initView() {
        relativeLayout {
            backgroundColor = Color.WHITE

            val bar = ankoView(TitleBarFactory.TITLE_BAR, getThemeColor()) {
                id = IdGenerator.generateId()
                setTitleText(context.getString(R.string.unknown_measure))
                setRightText(context.getString(R.string.choose_data))

                // The side labels get a quarter of the screen each and the title gets half, so
                // together they fill the width. On a 1080 px screen that is 270, 540 and 270.
                rightTv.maxWidth = ScreenUtils.screenWidth / 4
                rightTv.gravity = Gravity.CENTER

                titleTv.maxWidth = ScreenUtils.screenWidth*2/4
                titleTv.gravity = Gravity.CENTER

                leftTv.maxWidth = ScreenUtils.screenWidth/4
                leftTv.gravity = Gravity.CENTER

                setOnRightClickListener {
                    // The right text acts as a three-state switch: choose_data enters selection
                    // mode, choose_all checks every record, and any other text (cancel_choose_all)
                    // unchecks them all.
                    when {
                        rightTv.text == context.getString(R.string.choose_data) -> {

                            loading = true

                            refreshTitleForSelectAll(false)
                        }
                        rightTv.text == context.getString(R.string.choose_all) -> {

                            unknownDataList.forEach {
                                it.isChecked = true
                            }

                            // selectedList is cleared first, so items already selected are not
                            // added a second time.
                            selectedList.clear()
                            selectedList.addAll(unknownDataList)

                            updateBottomVisibility()

                            setRightText(context.getString(R.string.cancel_choose_all))
                        }
                        else -> {
                            unknownDataList.forEach {
                                it.isChecked = false
                            }

                            selectedList.clear()

                            updateBottomVisibility()

                            refreshTitleForSelectAll(true)
                        }
                    }
                    // Check marks were changed directly on the data objects, so the whole list is
                    // redrawn.
                    dataAdapter.notifyDataSetChanged()
                }

                // In selection mode the left text reads "cancel", and tapping it leaves selection
                // mode and drops every check.
                setOnLeftClickListener {
                    loading = false
                    showDistributeBar()
                }
            }

            bar.id = R.id.titleBar
            bar.setThemeColor(getThemeColor())

            bar.layoutParams.height = bar.TITLE_BAR_HEIGHT

            // The click handler is attached only when backBtnFlag is false.
            if (!bar.backBtnFlag) {
                bar.backBtn.setOnClickListener {
                    onBackPressed()
                }
            }

            titleBar = bar

            // Stays hidden until the first record is checked; updateBottomVisibility toggles it.
            bottomLy = ankoView(LayoutFactories.HORIZONTAL_LAYOUT, 1) {
                id = IdGenerator.generateId()
                backgroundColor = context.getColor(R.color.main_page_bg)
                visibility = View.GONE

                button {
                    setPaddingRelative(0,0,0,0)
                    textResource = R.string.MyDeviceViewController_delete
                    TextStyler.style(this, Color.WHITE, Color.BLACK, 16f,0xFFB3B3B3.toInt(),context.dip(21f))

                    onClick {
                        if (selectedList.size > 0){
                            CommonDialog.Builder().
                            setMessage(R.string.HistoryViewController_doDelete).setContext(context)
                                .setButtons(R.string.cancel,R.string.sure)
                                .setOnButtonClick { index ->
                                    if (index == 1){
                                        getPresenter().deleteRecords(selectedList)
                                    }
                                }.build().show()
                        }
                    }
                }.lparams(context.dip(150f), context.dip(42f)) {
                    marginStart = context.dip(20)
                    marginEnd = context.dip(10)
                    gravity = Gravity.CENTER_VERTICAL
                }

                button {
                    setPaddingRelative(0,0,0,0)

                    textResource = R.string.distribute
                    TextStyler.style(this, getThemeColor(), Color.WHITE, 16f, radius = context.dip(21f))

                    onClick {
                        if (selectedList.size > 0){
                            // In wsp mode the chosen records go to UnKnownAssignActivity, and
                            // request code 100 is matched in onActivityResult. Otherwise they are
                            // assigned to the current user, and the !! throws if no user is set.
                            if (wsp){
                                startActivityForResult(UnKnownAssignActivity.createIntent(context,selectedList),100)
                            }else{
                                getPresenter().assignRecords(selectedList, CurrentUserManager.currentUser!!.id)
                            }
                        }
                    }
                }.lparams(context.dip(150f), context.dip(42f)) {
                    marginEnd = context.dip(20)
                    marginStart = context.dip(10)
                    gravity = Gravity.END or Gravity.CENTER_VERTICAL
                }
            }.lparams(matchParent, context.dip(50)) {
                // Pinned to the bottom with the list laid out above it, so showing this bar
                // shortens the list by 50 dp.
                addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            }

            recyclerView {
                this@UnKnownMeasureDataActivity.layoutManager = LinearLayoutManager(this@UnKnownMeasureDataActivity)
                layoutManager = this@UnKnownMeasureDataActivity.layoutManager
                overScrollMode = View.OVER_SCROLL_NEVER
                addItemDecoration(DividerDecoration.Builder().dividerHeight(context.dip(15))
                    .dividerColor(context.resources.getColor(R.color.list_divider_color)).build())

                // Runs after a row's check state changes. Outside selection mode, checking a row
                // enters selection mode. Inside it, checking adds the row and unchecking removes
                // it.
                dataAdapter = UnKnownDataAdapter(getThemeColor()) { data, position ->
                    if (!loading){
                        if (data.isChecked){
                            refreshTitleForSelectAll(false)
                            selectedList.add(data)
                            loading = true
                            // refreshTitleForSelectAll(false) has just put distributeTitle at
                            // index 0 when wsp is false, which shifts every row down by one.
                            start(position + 1)
                        }
                    }else if (data.isChecked){
                        selectedList.add(data)
                        start(position)
                    }else{
                        selectedList.remove(data)
                    }
                    updateBottomVisibility()
                }
                adapter = dataAdapter
            }.lparams(width = matchParent) {
                below(bar)
                above(bottomLy)
            }
        }
    }

    override fun initData() {
        // Uses the current user's displayName, and the !! throws if no user is set.
        distributeTitle = resources.getString(R.string.distribute_data_to)+" ${CurrentUserManager.currentUser!!.displayName}"
        unknownDataList.clear()
        // The empty list is replaced only when the extra is present. If it is absent, refreshList
        // finds no records and closes the screen.
        intent.getParcelableArrayListExtra<UnKnownData>("key_un_known_list")?.let { unknownDataList = it }
        wsp = intent.getBooleanExtra("key_is_wsp",false)
        refreshList(false)
        // The screen opens already in selection mode, with the distributeTitle row added by the
        // next call.
        loading = true
        refreshTitleForSelectAll(false)
    }

    /**
     * Switches the title bar to selection mode: a "choose all" action on the right and, unless
     * wsp, a "cancel" text replacing the back button. When isCheckAll is false and wsp is false,
     * distributeTitle is placed before the current sections.
     */
    private fun refreshTitleForSelectAll(isCheckAll: Boolean){
        titleBar!!.setRightText(getString(R.string.choose_all))
        if (!wsp){
            titleBar!!.setLeftText(getString(R.string.cancel))
            titleBar!!.backBtn.visibility = View.GONE
            titleBar!!.backBtnFlag = false
            titleBar!!.leftTv.visibility = View.VISIBLE
            titleBar!!.leftTvFlag = true
        }
        titleBar!!.setRightTextColor(getThemeColor())
        val list = ArrayList<Any>()
        if (!isCheckAll && !wsp){
            list.add(distributeTitle)
        }

        list.addAll(dataAdapter.sections)

        // Assigning a new list to sections is how every method here pushes changes to the adapter.
        dataAdapter.sections = list
    }

    private fun clearSelection(){
        // Removes the records just deleted or distributed from the data, then rebuilds the
        // sections with distributeTitle at the top.
        unknownDataList.removeAll(selectedList)
        selectedList.clear()
        updateBottomVisibility()
        refreshList(true)
    }

    /**
     * After the selected records are removed, the measure screen is opened for the current user's
     * id.
     */
    override fun onDistributeSuccess() {
        clearSelection()
        val model = CurrentUserManager.currentUser!!
        MeasureNavigator.open(this, model.id)
    }

    override fun onDeleteSuccess() {
        clearSelection()
    }

    // 选中的是列表最后一项时滚动到该项
    private  fun start(index:Int){
        if (dataAdapter.sections.lastIndex == index){
            layoutManager.scrollToPosition(dataAdapter.sections.lastIndex)
        }
    }

    override fun getPresenter(): UnKnownMeasurePresenter {
        return presenter
    }
    /**
     * Leaves selection mode. It clears the selection and every check, restores the back button in
     * place of the left text, and removes the first distributeTitle row from the sections.
     */
    private fun showDistributeBar(){
        titleBar!!.setRightText(getString(R.string.choose_data))
        selectedList.clear()
        updateBottomVisibility()

        unknownDataList.forEach {
            it.isChecked = false
        }

        titleBar!!.backBtn.visibility = View.VISIBLE
        titleBar!!.backBtnFlag = true


        titleBar!!.leftTv.visibility = View.GONE
        titleBar!!.leftTvFlag = false


        val list = ArrayList<Any>()
        list.addAll(dataAdapter.sections)
        list.remove(distributeTitle)
        dataAdapter.sections = list
    }

    private fun updateBottomVisibility(){
        if (selectedList.size == 0){
            bottomLy.visibility = View.GONE
        }else{
            bottomLy.visibility = View.VISIBLE
        }
    }
    /**
     * Rebuilds sections with a Date header before each run of records on the same day. For
     * example, records on days A, A and B with isCheck true and wsp false give [distributeTitle,
     * A, a1, a2, B, b1]. Only the last header is compared, so records that are not grouped by day
     * get repeated headers. An empty list closes the activity.
     */
    private fun refreshList(isCheck:Boolean){
        val list = ArrayList<Any>()
        if (unknownDataList.size == 0){
            dataAdapter.sections = list
            updateBottomVisibility()
            finish()
            return
        }else if (isCheck && !wsp){
            list.add(distributeTitle)
        }
        // The server's timestamp is in seconds, so it is scaled to milliseconds. For example,
        // 1700000000 becomes 1700000000000 ms.
        var date = Date(unknownDataList[0].timestamp*1000L)
        list.add(date)
        // The first record always matches the first header, so no extra header is added for it.
        unknownDataList.forEach {
            val date1= Date(it.timestamp*1000L)
            if (!date1.isSameDay(date)){
                date = date1
                list.add(date1)
            }
            list.add(it)
        }
        dataAdapter.sections = list
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only a successful return from UnKnownAssignActivity removes the selected records; a
        // cancelled one leaves the selection in place.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK){
            clearSelection()
        }
    }

    companion object{
        /**
         * Builds the launch Intent using the same two extra keys that initData reads.
         */
        fun createIntent(context: Context, unknownList:ArrayList<UnKnownData>,isWsp:Boolean): Intent {
            return Intent(context, UnKnownMeasureDataActivity::class.java).putParcelableArrayListExtra("key_un_known_list", unknownList).putExtra("key_is_wsp",isWsp)
        }
    }
}
