/*
 * Shows a themed system-settings screen: a title bar above a divided list of SystemModel entries,
 * listening for local broadcasts while the activity lives. NewSystemPresenter loads the entries
 * and hands them back through showSystemList, which stores them for the divider decoration and
 * passes them to SystemAdapter. The list and DividerDecoration share systemModelList, so the
 * decoration reads the same models the adapter shows. Receivers and the foreground listener added
 * in registerReceivers are removed in onDestroy.
 */
package com.torravel.foreign.system.view.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torravel.foreign.ids.ViewIds
import com.torravel.foreign.base.BaseApplication
import com.torravel.foreign.base.foreground.ForegroundCallbacks
import com.torravel.foreign.base.foreground.ForegroundListener
import com.torravel.foreign.domain.account.cache.AccountCache
import com.torravel.foreign.utils.toast.ToastUtils
import com.torravel.foreign.settings.system.presenter.NewSystemPresenter
import com.torravel.foreign.settings.system.presenter.NewSystemView
import com.torravel.foreign.system.model.SystemModel
import com.torravel.foreign.system.view.adapter.SystemAdapter
import com.torravel.foreign.titlebar.TitleBar
import com.dravanex.quataza.R
import mvp.base.view.activity.MvpActivity
import mvp.base.view.activity.ViewFactories
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.below
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.recyclerview.v7.recyclerView
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.wrapContent

class NewSystemActivity : MvpActivity<NewSystemPresenter,NewSystemView>(), NewSystemView {
    /**
     * Assigned only in showSystemList; DividerDecoration reads it on every layout and draw, so it
     * must be set before the list is drawn.
     */
    lateinit var systemModelList: MutableList<SystemModel>
    private var localBroadcastManager: LocalBroadcastManager? = null
    lateinit var recyclerAdapter: SystemAdapter
    private var logoutReceiver: BroadcastReceiver? = null
    private var foregroundListener: ForegroundListener? = null
    /**
     * Created with this activity as its view; getPresenter always returns this same instance,
     * which is also handed to SystemAdapter.
     */
    private val systemPresenter = NewSystemPresenter(this)
    override fun getPresenter(): NewSystemPresenter {
        return systemPresenter
    }
    private val service: AccountCache by lazy { AccountCache() }
    private val versionReceiver = VersionReceiver()
    /**
     * Only redraws the rows on a version or theme-color broadcast, so recyclerAdapter must already
     * be built by initView when one arrives.
     */
    inner class VersionReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            if (intent?.action == "action_new_version" || intent?.action == "action_themecolor") {
                recyclerAdapter.notifyDataSetChanged()
            }
        }
    }
    /**
     * Loading starts before the receivers are registered. Every receiver and listener added here
     * is kept in a field so onDestroy can remove it.
     */
    override fun registerReceivers() {
        getPresenter().loadSystemList()
        localBroadcastManager = LocalBroadcastManager.getInstance(this)
        val intentFilter = IntentFilter()
        intentFilter.addAction("action_new_version")
        intentFilter.addAction("action_themecolor")
        localBroadcastManager?.registerReceiver(versionReceiver, intentFilter)
        // Null when the application is not a BaseApplication; the let below then skips
        // registering, and onDestroy skips unregistering.
        logoutReceiver = (applicationContext as? BaseApplication)?.getLogoutReceiver()
        val logoutFilter = IntentFilter()
        logoutFilter.addAction("kit_new_action_user_logout")
        logoutFilter.addAction("action_logout_type_no_tourist")
        logoutFilter.addAction("action_logout_type_has_tourist")
        logoutReceiver?.let { localBroadcastManager?.registerReceiver(it, logoutFilter) }
        // Kept in a field because ForegroundCallbacks needs the same object later to remove it.
        foregroundListener = object : ForegroundListener{
            override fun onForeground() {
                ToastUtils.show(this@NewSystemActivity,"")
            }
        }
        ForegroundCallbacks.addListener(foregroundListener!!)

    }

    /**
     * Builds the view tree in code; the list is placed below the title bar, so the bar's id must
     * be set first.
     */
    override fun initView() {
        relativeLayout {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            val bar: TitleBar = ankoView(ViewFactories.TITLE_BAR, getThemeColor()) {
                idle(context.getString(R.string.system_setting))
            }
            bar.id = R.id.titleBar
            bar.initThemeColor(getThemeColor())
            bar.layoutParams.height = bar.TITLE_BAR_HEIGHT
            if (!bar.backBtnFlag) {
                bar.backBtn.setOnClickListener { finish() }
            }
            bindTitleBar(bar)
            recyclerView {
                id = ViewIds.generate()
                this.backgroundColor = context.resources.getColor(R.color.color_gray_fafafa)
                overScrollMode = View.OVER_SCROLL_NEVER
                layoutManager = LinearLayoutManager(this@NewSystemActivity)
                // The decoration draws with this RecyclerView's context and reads group flags from
                // this activity.
                addItemDecoration(DividerDecoration(this, this@NewSystemActivity))
                recyclerAdapter = SystemAdapter(getThemeColor(), getPresenter(), service.getAccount())
                adapter = recyclerAdapter
            }.lparams(matchParent, wrapContent) {
                below(bar)
            }
        }
    }

    /**
     * Leaves gaps between rows through getItemOffsets and paints 1dp lines into them in onDraw. A
     * group's first row gets a full-width line; any other row gets a line that starts 50dp from
     * the left, with white filling the first 50dp.
     */
    class DividerDecoration(private val recyclerView: RecyclerView, private val activity: NewSystemActivity) : RecyclerView.ItemDecoration() {
        private val dividerPaint = Paint()
        override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            val dividerColor = recyclerView.context.resources.getColor(R.color.list_divider_color)
            parent.childCount.apply {
                for (i in 0..this - 1) {
                    val child = parent.getChildAt(i)
                    val viewHolder = child.layoutParams as RecyclerView.LayoutParams
                    val pos = viewHolder.a()
                    // An index beyond systemModelList ends the loop instead of making get throw;
                    // showSystemList gives the adapter one more item than this list holds.
                    if (pos > activity.systemModelList.size - 1) {
                        break
                    }

                    val model = activity.systemModelList.get(pos)
                    if (model.isGroupFirst) {
                        dividerPaint.color = dividerColor
                        // The line fills the 1dp top offset that getItemOffsets reserves directly
                        // above the row.
                        c.drawRect(0f, child.top.toFloat() - recyclerView.context.dip(1), parent.width.toFloat(), child.top.toFloat(), dividerPaint)
                    } else {
                        // Example at 3 px per dp on a 1080 px wide list: the colored line spans x
                        // 150 to 1080, and white covers x 0 to 150.
                        val leftInset = recyclerView.context.dip(50)

                        dividerPaint.color = dividerColor
                        c.drawRect(leftInset.toFloat(), child.top.toFloat() - recyclerView.context.dip(1), parent.width.toFloat(), child.top.toFloat(), dividerPaint)

                        dividerPaint.color = Color.WHITE
                        c.drawRect(0f, child.top.toFloat() - recyclerView.context.dip(1), leftInset.toFloat(), child.top.toFloat(), dividerPaint)
                    }

                    // Fills the 1dp bottom offset that getItemOffsets adds only to a group's last
                    // row.
                    if (model.isGroupLast) {
                        dividerPaint.color = dividerColor
                        c.drawRect(0f, child.bottom.toFloat(), parent.width.toFloat(), child.bottom.toFloat() + recyclerView.context.dip(1), dividerPaint)
                    }


                }
            }
        }

        /**
         * Rows past the end of systemModelList get no offsets.
         */
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val pos = parent.e(view);
            if (pos > activity.systemModelList.size - 1) {
                return
            }

            val model = activity.systemModelList.get(pos)

            // Both group-first branches give the same 21dp gap, whether or not the row is first.
            // Other rows get 1dp, just enough for onDraw's line.
            if (model.isGroupFirst && pos == 0) {
                outRect.top = recyclerView.context.dip(21)
            } else if (model.isGroupFirst && pos != 0) {
                outRect.top = recyclerView.context.dip(21)
            } else {
                outRect.top = recyclerView.context.dip(1)
            }

            if (model.isGroupLast) {
                outRect.bottom = recyclerView.context.dip(1)
            }
        }
    }

    /**
     * systemModelList keeps the given list itself, not a copy; the adapter receives a new list of
     * type Any.
     */
    override fun showSystemList(list: MutableList<SystemModel>) {
        var mutList = mutableListOf<Any>()
        systemModelList = list
        mutList.addAll(systemModelList)
        // This trailing entry is not in systemModelList, so the divider code skips it.
        mutList.add("")
        recyclerAdapter.setData(mutList)
    }

    /**
     * Removes each receiver and the listener before the superclass teardown, so none of them
     * outlives the activity.
     */
    override fun onDestroy() {
        localBroadcastManager?.unregisterReceiver(versionReceiver)
        logoutReceiver?.let { localBroadcastManager?.unregisterReceiver(it) }
        foregroundListener?.let { ForegroundCallbacks.removeListener(it) }
        super.onDestroy()
    }
}
