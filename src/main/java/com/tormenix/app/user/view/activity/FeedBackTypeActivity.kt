/*
 * Builds a screen listing feedback types and passes a tapped type, with a login flag read from the
 * launching intent, to the presenter. initView assembles the layout in code: a vertical container
 * holding a styled title bar, then a RecyclerView bound to the lazily created adapter. initData
 * reads the flag and asks the presenter to load. showFeedBackTypes is the view callback that hands
 * the loaded list to the adapter as sections.
 */
package com.tormenix.app.user.view.activity

import android.graphics.Color
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import adapters.FeedBackTypeAdapter
import base.BaseActivity
import com.tormenix.app.R
import decoration.DividerDecoration
import presenter.FeedBackItem as FeedBackType
import presenter.FeedBackPresenter as FeedBackTypePresenter
import presenter.FeedBackView as FeedBackTypeView
import org.jetbrains.anko.AnkoInternals as LayoutBuilder
import org.jetbrains.anko.AnkoFactories as RecyclerViewFactories
import util.DensityUtils
import org.jetbrains.anko.AnkoFactories as ViewFactories
import util.ViewUtils
import base.TitleBarBackAction as BackAction
import base.BackClickListener
import com.tormenix.app.titlebar.TitleBarFactory as TitleBarFactories

class FeedBackTypeActivity : BaseActivity(), FeedBackTypeView {

    companion object

    /**
     * Set only in initData. The private setter stops other classes from changing it.
     */
    var isLogin = false
        private set
    val presenter = FeedBackTypePresenter(this)

    val adapter by lazy {
        // The click lambda reads isLogin when the item is tapped, not when the adapter is built,
        // so it sees the value initData stored.
        FeedBackTypeAdapter(this) { data, position ->
            presenter.openFeedBack(data.type, isLogin)
        }
    }

    override fun showFeedBackTypes(listData: List<FeedBackType>) {
        adapter.setSections(listData)
    }

    override fun initView() {
        val contentLayout = ViewFactories.verticalLayoutFactory(LayoutBuilder.wrapContext(this, 0))
        ViewUtils.setBackgroundColor(contentLayout, contentLayout.resources.getColor(R.color.color_gray_f4f4f4))

        // Title bar is themed with the activity's title bar style
        val style = titleBarStyle()
        val titleBar = TitleBarFactories.titleBarFactory(
                LayoutBuilder.wrapContext(LayoutBuilder.contextOf(contentLayout), style))
        val title = titleBar.context.resources.getString(R.string.SystemViewController_feedback)
        titleBar.showTitle(title)
        LayoutBuilder.addView(contentLayout, titleBar)
        titleBar.id = R.id.titleBar
        titleBar.applyStyle(titleBarStyle())
        titleBar.layoutParams.height = titleBar.TITLE_BAR_HEIGHT
        // The back handler is attached only when backBtnFlag is false.
        if (!titleBar.backBtnFlag) {
            titleBar.backBtn.setOnClickListener(BackClickListener(BackAction(this)))
        }
        attachTitleBar(titleBar)

        val recyclerView = RecyclerViewFactories.recyclerViewFactory(
                LayoutBuilder.wrapContext(LayoutBuilder.contextOf(contentLayout), 0))
        ViewUtils.setBackgroundColor(recyclerView, Color.WHITE)
        recyclerView.layoutManager = LinearLayoutManager(this@FeedBackTypeActivity)
        recyclerView.overScrollMode = View.OVER_SCROLL_NEVER
        recyclerView.adapter = this@FeedBackTypeActivity.adapter
        // Inserts 30dp dividers in list_divider_color between rows.
        recyclerView.addItemDecoration(DividerDecoration.Builder()
                .setHeight(DensityUtils.dp(recyclerView.context, 30))
                .setColor(recyclerView.context.resources.getColor(R.color.list_divider_color))
                .build()
        )
        LayoutBuilder.addView(contentLayout, recyclerView)
        // These params replace the ones set during addView. The 20dp top margin leaves a gap
        // between the title bar and the list.
        recyclerView.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT).apply {
            topMargin = DensityUtils.dp(contentLayout.context, 20)
        }

        // Runs last, so the container is shown with the title bar and the list already inside it.
        LayoutBuilder.addContentView(this, contentLayout)
    }

    override fun initData() {
        // If the extra is absent, isLogin stays false.
        isLogin = intent.getBooleanExtra("isLogin", false)
        presenter.loadData()
    }

}
