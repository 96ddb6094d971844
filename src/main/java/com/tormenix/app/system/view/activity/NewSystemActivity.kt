/*
 * Builds a settings screen in code: a title bar above a list, kept up to date by broadcasts.
 * initView lays out the views and creates the adapter. showSystemModels later fills the adapter
 * with the models plus one trailing string row. It also stores the models that the list's item
 * decoration reads to space rows and draw group dividers. initData asks the presenter to load and
 * registers local broadcast receivers and an upload-success toast listener; onDestroy undoes these
 * registrations before the base class tears down.
 */
package com.tormenix.app.system.view.activity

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
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tormenix.app.R
import com.tormenix.app.base.BaseApplication
import com.tormenix.app.base.BleDebugLogger
import com.tormenix.app.system.model.SystemModel
import com.tormenix.app.titlebar.TitleBar
import repository.UserRepository
import ids.IdGenerator
import toast.ToastUtils
import base.TitleBarBackAction as BackClickAction
import base.BackClickListener
import base.BaseMvpActivity
import com.tormenix.app.titlebar.TitleBarFactory as TitleBarFactories
import settings.SystemPresenter
import settings.SystemView
import org.jetbrains.anko.AnkoInternals as LayoutInternals
import org.jetbrains.anko.AnkoFactories as ViewGroupFactories
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.below
import org.jetbrains.anko.dip as dpToPx
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.AnkoFactories as RecyclerViewFactories
import org.jetbrains.anko.recyclerview.v7._RecyclerView as ScrollRecyclerView
import systemlist.SystemAdapter
import broadcast.LocalBroadcaster as BroadcastManager

/**
 * Serves as both the MVP activity and the SystemView that the presenter calls back into.
 */
class NewSystemActivity : BaseMvpActivity<SystemPresenter, SystemView>(), SystemView {

    companion object

    @Suppress("CONFLICTING_JVM_DECLARATIONS")
    private val presenter: SystemPresenter = SystemPresenter(this)
    /**
     * Built on first access, which happens when initView creates the adapter from its data.
     */
    private val viewModel: UserRepository by lazy { UserRepository() }
    lateinit var recyclerAdapter: SystemAdapter
    /**
     * Holds only the models, without the trailing string row, so adapter positions at or beyond
     * its size have no model; the item decoration reads it, so showSystemModels must assign it
     * before the list lays out rows.
     */
    lateinit var systemModelList: List<SystemModel>
    private var localBroadcastManager: BroadcastManager? = null
    /**
     * Taken from the application's logoutReceiver; stays null when the application context is not
     * a BaseApplication, and then the logout actions are not registered.
     */
    private var userReceiver: BroadcastReceiver? = null


    override fun getPresenter(): SystemPresenter {
        return presenter
    }

    /**
     * Copies the models into a mixed list and appends one string entry, so the adapter gets size +
     * 1 items; with 3 models, the string sits at position 3.
     */
    override fun showSystemModels(list: List<SystemModel>) {
        val temList = ArrayList<Any>()
        systemModelList = list
        temList.addAll(list)
        temList.add("注销")
        recyclerAdapter!!.setData(temList)
    }

    override fun initView() {
        val rootLayout = ViewGroupFactories.relativeLayout()
                .invoke(LayoutInternals.wrapContextIfNeeded(this, 0))
        rootLayout.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        )

        val style = themeStyle()
        val titleBar: TitleBar = TitleBarFactories.titleBar()
                .invoke(LayoutInternals.wrapContextIfNeeded(LayoutInternals.getContext(rootLayout), style))
        titleBar.setTitleText(titleBar.context.getString(R.string.system_setting))
        LayoutInternals.addView(rootLayout, titleBar)
        // The id is needed because the list's layout params refer to the title bar through
        // below(titleBar).
        titleBar.id = R.id.titleBar
        titleBar.setThemeStyle(themeStyle())
        titleBar.layoutParams.height = titleBar.TITLE_BAR_HEIGHT
        // A click handler that goes back is attached only when backBtnFlag is false.
        if (!titleBar.backBtnFlag) {
            titleBar.backBtn.setOnClickListener(BackClickListener(BackClickAction(this)))
        }
        initTitleBar(titleBar)

        val recyclerView: ScrollRecyclerView = RecyclerViewFactories.recyclerView()
                .invoke(LayoutInternals.wrapContextIfNeeded(LayoutInternals.getContext(rootLayout), 0))
        recyclerView.id = IdGenerator.generateId()
        recyclerView.backgroundColor = recyclerView.context.resources.getColor(R.color.color_gray_fafafa)
        recyclerView.overScrollMode = View.OVER_SCROLL_NEVER
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            private val paint = Paint()
            override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
            ) {
                // Positions past the last model, such as the appended string row, get no offset at
                // all.
                val index = parent.getChildAdapterPosition(view)
                if (index > systemModelList.size - 1) {
                    return
                }
                val listModel: SystemModel = systemModelList[index]
                // Group-first rows get a 21dp gap above, whether or not they sit at position 0,
                // and all other rows get a 1dp gap; the 1dp gaps are the space onDraw paints as
                // lines.
                when {
                    listModel.isGroupFirst && index == 0 -> outRect.top =
                            recyclerView.context.dpToPx(21)
                    listModel.isGroupFirst && index != 0 -> outRect.top =
                            recyclerView.context.dpToPx(21)
                    else -> outRect.top = recyclerView.context.dpToPx(1)
                }
                // A group's last row also gets a 1dp gap below, which onDraw fills with the
                // closing line.
                if (listModel.isGroupLast) {
                    outRect.bottom = recyclerView.context.dpToPx(1)
                }

            }

            override fun onDraw(
                    c: Canvas,
                    parent: RecyclerView,
                    state: RecyclerView.State
            ) {
                val color =
                        recyclerView.context.resources.getColor(R.color.list_divider_color)
                // Holds the last child index; a negative value means no children are attached, so
                // nothing is drawn.
                val childCount = parent.childCount - 1
                if (childCount < 0) {
                    return
                }
                // Walks the attached children in order; reaching one whose layout position has no
                // model ends the whole pass, so later children get no lines.
                for (index in 0..childCount) {
                    val view = parent.getChildAt(index)
                    val layoutParams = view.layoutParams
                    val viewLayoutPosition =
                            (layoutParams as RecyclerView.LayoutParams).viewLayoutPosition
                    if (viewLayoutPosition > systemModelList.size - 1) {
                        return
                    }
                    val listModel: SystemModel =
                            systemModelList[viewLayoutPosition]
                    // A group's first row gets a full-width line in the 1dp gap above it.
                    if (listModel.isGroupFirst) {
                        paint.color = color
                        c.drawRect(
                                0f,
                                (view.top - recyclerView.context.dpToPx(1)).toFloat(),
                                parent.width.toFloat(),
                                view.top.toFloat(),
                                paint
                        )
                    } else {
                        // Divider is indented on the right, the left part is painted white
                        val paintLeft = recyclerView.context.dpToPx(50).toFloat()
                        // With a list 1080px wide and 50dp equal to 150px, the coloured span runs
                        // from 150 to 1080 and the white span from 0 to 150.
                        paint.color = color
                        c.drawRect(
                                paintLeft,
                                (view.top - recyclerView.context.dpToPx(1)).toFloat(),
                                parent.width.toFloat(),
                                view.top.toFloat(),
                                paint
                        )

                        paint.color = Color.WHITE
                        c.drawRect(
                                0f,
                                (view.top - recyclerView.context.dpToPx(1)).toFloat(),
                                paintLeft,
                                view.top.toFloat(),
                                paint
                        )
                    }
                    if (listModel.isGroupLast) {
                        paint.color = color
                        c.drawRect(
                                0f,
                                view.bottom.toFloat(),
                                parent.width.toFloat(),
                                (view.bottom + recyclerView.context.dpToPx(1)).toFloat(),
                                paint
                        )
                    }
                    if (index == childCount) {
                        return
                    }
                }
            }
        })
        // The adapter receives the shared presenter and the data from the lazily built repository.
        recyclerAdapter = SystemAdapter(themeStyle(), getPresenter(), viewModel.getData())
        recyclerView.adapter = recyclerAdapter
        LayoutInternals.addView(rootLayout, recyclerView)
        // Uses wrap-content height and is placed under the title bar through the rule that relies
        // on its id.
        recyclerView.layoutParams = RelativeLayout.LayoutParams(matchParent, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            below(titleBar)
        }

        LayoutInternals.setContentView(this, rootLayout)

    }

    override fun initData() {
        // Loading is requested before any receiver is registered.
        getPresenter().loadData()

        localBroadcastManager = BroadcastManager.getInstance(this)
        val intentFilter1 = IntentFilter().apply {
            addAction("action_new_version")
            addAction("action_themecolor")
        }
        // themeReceiver is a property set when the activity is constructed, so it already exists
        // here although it is declared further down.
        localBroadcastManager?.registerReceiver(themeReceiver, intentFilter1)

        userReceiver = (applicationContext as? BaseApplication)?.logoutReceiver
        val intentFilter2 = IntentFilter().apply {
            addAction("kit_new_action_user_logout")
            addAction("action_logout_type_no_tourist")
            addAction("action_logout_type_has_tourist")
        }
        userReceiver?.let {
            localBroadcastManager?.registerReceiver(it, intentFilter2)
        }

        // The listener captures this activity to show a toast with a fixed string when an upload
        // succeeds.
        BleDebugLogger.setUploadListener(object : BleDebugLogger.UploadListener {
            override fun onUploadSuccess() {
                ToastUtils.show(this@NewSystemActivity, "上传成功")
            }
        })
    }

    /**
     * Both registered actions lead to the same adapter refresh; any other action is ignored.
     */
    private val themeReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.action) {
                "action_new_version" -> {
                    recyclerAdapter.refresh();
                }
                "action_themecolor" -> {
                    recyclerAdapter.refresh();
                }
            }
        }
    }


    override fun onDestroy() {
        localBroadcastManager?.unregisterReceiver(themeReceiver)
        // Installing an empty listener means the logger's current listener no longer refers to
        // this activity.
        BleDebugLogger.setUploadListener(object : BleDebugLogger.UploadListener {
            override fun onUploadSuccess() {
            }
        })
        userReceiver?.let {
            localBroadcastManager?.unregisterReceiver(it)
        }
        // Base teardown runs last, after the receivers and the listener are released.
        super.onDestroy()
    }

}
