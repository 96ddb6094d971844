/*
 * Shows a user's measurement comparison or current-data list in one scrolling card, with Save and
 * Share buttons that pass the RecyclerView to ScreenshotUtils. initView builds the layout with
 * Anko, and initData then reads the intent extras and picks the title, tabs and first list. Each
 * showList call swaps the adapter and has a fresh presenter call loadData. The presenter answers
 * through showCompareList, and one second later adjustRecyclerHeight scales the list to fit its
 * frame. The vsCompareTimestamp field doubles as the mode flag: -1 means current data, and any
 * other value means comparison.
 */
package com.tormenix.app.measure.view.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import compare.CompareAdapter
import adapter.ShareAdapter
import com.tormenix.app.R
import com.tormenix.app.base.ScreenshotUtils
import com.tormenix.app.measure.model.CompareHeadModel
import com.tormenix.app.measure.model.CompareItemModel
import com.tormenix.app.other.widget.recycleview.layoutmanager.ExtendLinearLayoutManager
import com.tormenix.app.titlebar.TitleBar
import app.lorvetor.ComparePresenter as CompareDataPresenter
import app.lorvetor.CompareView
import decoration.DividerDecoration
import logging.AppLog
import base.BaseMvpActivity
import com.tormenix.app.titlebar.TitleBarFactory
import org.jetbrains.anko.*
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.recyclerview.v7.recyclerView
import shape.setShapeBackground
import ids.IdGenerator

class CompareDataActivity : BaseMvpActivity<CompareDataPresenter, CompareView>(), CompareView {

    /**
     * Filled from the intent in initData. vsCompareTimestamp is later overwritten with -1 by
     * showList(1) and restored from the intent by showList(0).
     */
    private var compareTimestamp: Long = 0
    private var vsCompareTimestamp: Long = 0
    private var userId: Long = 0
    private var onlyShowCompare: Boolean = false
    private var isShowData = false
    lateinit var frameLayout: FrameLayout
    lateinit var buttonLayout: LinearLayout
    // titleBar is the base screen's (getTitleBar/setTitleBar)
    lateinit var mRecycleView: RecyclerView
    lateinit var saveButton: Button
    lateinit var shareButton: Button

    val compareAdapter: CompareAdapter by lazy {
        CompareAdapter(this)
    }

    val shareAdapter: ShareAdapter by lazy {
        ShareAdapter(this)
    }

    /**
     * Gives the list a solid white fill against the #F4F4F4 page behind it.
     */
    val gradientDrawable: GradientDrawable by lazy {
        val drawable = GradientDrawable()
        drawable.setColor(Color.WHITE)
        drawable
    }

    // Scales the list down to fit the frame when its full content is taller than the frame
    private fun adjustRecyclerHeight() {
        val realHeight = ScreenshotUtils.getRealHeight(mRecycleView)
        val layoutParam = FrameLayout.LayoutParams(mRecycleView.width, realHeight)
        AppLog.d("CompareDataActivity", "realHeight:$realHeight;mRecycleView.width:${mRecycleView.width}")
        mRecycleView.translationY = 0f
        if (realHeight > frameLayout.height) {
            val scale = frameLayout.height.toFloat() / realHeight;
            mRecycleView.scaleY = scale
            mRecycleView.scaleX = scale
            val yTrans = (frameLayout.height - realHeight) / 2

            mRecycleView.translationY = yTrans.toFloat()
        } else {
            // The content fits, so it is centred vertically at its real height instead of being
            // scaled.
            layoutParam.gravity = Gravity.CENTER_VERTICAL
        }
        mRecycleView.layoutParams = layoutParam
    }

    override fun createPresenter(): CompareDataPresenter {
        return CompareDataPresenter(this)
    }

    override fun initView() {
        relativeLayout {
            backgroundColor = Color.parseColor("#F4F4F4")

            titleBar = ankoView(TitleBarFactory.TITLE_BAR, this@CompareDataActivity.themeColor) {
                id = R.id.titleBar
                setBgColor(Color.parseColor("#F4F4F4"))
            }.apply {
                id = R.id.titleBar
                setThemeColor(this@CompareDataActivity.themeColor)
                layoutParams.height = TITLE_BAR_HEIGHT
                // When backBtnFlag is false, the back button closes this screen.
                if (!backBtnFlag) {
                    backBtn.setOnClickListener { finish() }
                }
                initTitleBar(this)
            }

            frameLayout = frameLayout {
                id = IdGenerator.generateViewId()
                mRecycleView = recyclerView {
                    background = gradientDrawable
                    id = IdGenerator.generateViewId()
                    layoutManager = ExtendLinearLayoutManager(context)
                    addItemDecoration(
                        DividerDecoration.Builder()
                            .setMarginStart(dip(20))
                            .setMarginEnd(dip(20))
                            .setShowFirst(true)
                            .setShowLast(true)
                            .setColor(context.resources.getColor(R.color.list_divider_color))
                            .build()
                    )
                }.lparams(matchParent, matchParent)
            }.lparams(matchParent, matchParent) {
                // The 55dp bottom margin is the 45dp button bar plus a 10dp gap, so the list never
                // sits under the buttons.
                below(titleBar)
                centerInParent()
                topMargin = dip(10)
                bottomMargin = dip(55)
            }

            buttonLayout = linearLayout {
                orientation = LinearLayout.HORIZONTAL
                horizontalPadding = dip(20)
                verticalPadding = dip(5)
                setBackgroundColor(0xFFE3E3E3.toInt())

                saveButton = button {
                    text = context.resources.getString(R.string.save)
                    setShapeBackground(
                        solidColor = this@CompareDataActivity.themeColor,
                        cornerRadius = dip(20)
                    )
                    setOnClickListener {
                        ScreenshotUtils.saveScreenshot(context, mRecycleView)
                    }
                    padding = dip(5)
                }.lparams(width = 0) {
                    weight = 1F
                    padding = dip(5)
                    setVerticalGravity(Gravity.CENTER_VERTICAL)
                    gravity = Gravity.CENTER_VERTICAL
                    marginEnd = dip(10)
                }

                shareButton = button {
                    text = context.resources.getString(R.string.share)
                    setShapeBackground(
                        strokeColor = this@CompareDataActivity.themeColor,
                        solidColor = Color.WHITE,
                        cornerRadius = dip(20)
                    )
                    setOnClickListener {
                        ScreenshotUtils.shareScreenshot(context, mRecycleView)
                    }
                    padding = dip(5)
                }.lparams(width = 0) {
                    weight = 1F
                    padding = dip(5)
                    setVerticalGravity(Gravity.CENTER_VERTICAL)
                    gravity = Gravity.CENTER_VERTICAL
                    marginStart = dip(10)
                }
            }.lparams(matchParent, dip(45)) {
                alignParentBottom()
            }
        }
    }


    override fun initData() {
        // These keys and defaults must match the ones newIntent writes.
        compareTimestamp = intent.getLongExtra("compare_data_timestamp", 0)
        vsCompareTimestamp = intent.getLongExtra("vs_compare_data_timestamp", 0)
        userId = intent.getLongExtra("user_id", 0)
        onlyShowCompare = intent.getBooleanExtra("is_only_show_compare", false)
        isShowData = intent.getBooleanExtra("is_show_data", false)

        // Compare-only mode shows a plain title, hides the tab bar and loads the comparison list.
        if (onlyShowCompare) {
            titleBar.setTitle(resources.getString(R.string.MyDeviceViewController_compare))
            titleBar.titleTv.visibility = View.VISIBLE
            titleBar.tabBarLy.visibility = View.GONE
            showList(0)
            titleBar.onTabChangeListener = {
                showList(it)
            }
        } else {
            // A vs timestamp of -1 means there is nothing to compare against, so only the
            // current-data list is loaded, with no tabs.
            if (vsCompareTimestamp == -1L) {
                titleBar.setTitle(resources.getString(R.string.share_current_data))
                titleBar.titleTv.setTextColor(resources.getColor(R.color.color_gray_4d4d4d))
                titleBar.titleTv.visibility = View.VISIBLE
                titleBar.tabBarLy.visibility = View.GONE
                mRecycleView.adapter = shareAdapter;
                createPresenter().loadData(userId, compareTimestamp, vsCompareTimestamp)
            } else {
                titleBar.titleTv.width = wrapContent
                // isShowData puts the current-data tab first. The listener below remaps tab
                // indexes so tab 0 still opens current data in that order.
                if (isShowData) {
                    titleBar.setTabs(
                        resources.getString(R.string.share_current_data),
                        resources.getString(R.string.MyDeviceViewController_compare)
                    )
                } else {
                    titleBar.setTabs(
                        resources.getString(R.string.MyDeviceViewController_compare),
                        resources.getString(R.string.share_current_data)
                    )
                }

                titleBar.onTabChangeListener = {
                    if (isShowData) {
                        if (it == 0) {
                            showList(1)
                        } else {
                            showList(0)
                        }
                    } else {
                        showList(it)
                    }

                }
            }

            // The first list is chosen to match the first tab: showList(1) for current data when
            // isShowData is set, otherwise showList(0).
            if (vsCompareTimestamp != -1L) {
                if (isShowData) {
                    showList(1)
                } else {
                    showList(0) // 0: compare list, 1: current data
                }
            }

        }
    }

    /**
     * Item 0 means comparison and item 1 means current data. Other values do nothing. The vs
     * timestamp is set before loading because showCompareList reads it later to choose which
     * adapter gets the results.
     */
    private fun showList(item: Int) {
        when (item) {
            0 -> {
                // The vs timestamp is re-read from the intent because an earlier showList(1) may
                // have replaced it with -1.
                vsCompareTimestamp = intent.getLongExtra("vs_compare_data_timestamp", 0)
                mRecycleView.adapter = compareAdapter
                createPresenter().loadData(userId, compareTimestamp, vsCompareTimestamp)
            }
            1 -> {
                vsCompareTimestamp = -1
                mRecycleView.adapter = shareAdapter;
                createPresenter().loadData(userId, compareTimestamp, vsCompareTimestamp)
            }
        }
    }

    /**
     * The head always comes first, then the items. In current-data mode a non-empty footer string
     * is appended as the last row. The rows go only to the adapter that matches the current
     * vsCompareTimestamp.
     */
    override fun showCompareList(head: CompareHeadModel, items: ArrayList<CompareItemModel>, footer: String?) {
        val list = arrayListOf<Any>();
        list.add(head)
        list.addAll(items);
        compareItemCount = items.size
        if (vsCompareTimestamp == -1L) {
            if (!footer.isNullOrEmpty()) {
                list.add(footer);
            }
            shareAdapter.items = list;
        } else {
            compareAdapter.items = list;
        }
        // The size fix is not run straight after the items are set. It is posted to run 1000 ms
        // later, which leaves time for the new rows to lay out.
        Handler().postDelayed({
            adjustRecyclerHeight()
        }, 1000)
    }


    companion object {

        /**
         * This lives in the companion object, so every instance shares it.
         */
        private var compareItemCount = 0

        /**
         * Passing -1 as vsCompareTimestamp opens the current-data-only screen unless
         * isOnlyShowCompare is true. Both flags default to false, which gives the two-tab
         * comparison screen.
         */
        fun newIntent(
            context: Context,
            userId: Long,
            compareTimestamp: Long,
            vsCompareTimestamp: Long,
            isShowData: Boolean = false,
            isOnlyShowCompare: Boolean = false
        ): Intent {
            val intent =
                Intent(context, CompareDataActivity::class.java)
                    .putExtra("compare_data_timestamp", compareTimestamp)
                    .putExtra("vs_compare_data_timestamp", vsCompareTimestamp)
                    .putExtra("user_id", userId)
                    .putExtra("is_show_data", isShowData)
                    .putExtra("is_only_show_compare", isOnlyShowCompare)

            return intent
        }
    }


}
