/*
 * Shows the indicator grid and an editable remark for one measurement passed in through the
 * intent, and saves that remark through IndicatePresenter. createIntent stores the
 * MeasuredDataModel under "key_measure_data", and initData reads it back from the same key.
 * initData uses the views that initViews looks up, so initViews has to run first. Next, initData
 * resolves the device info, fills the three-column grid through showReport, binds the remark and
 * wires the save button. When a save succeeds, the presenter calls back onSaveSuccess, which sends
 * a local broadcast and shows a toast.
 */
package com.torravel.foreign.history.view

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import base.library.common.activity.BaseActivity
import base.library.common.util.BitmapTools
import com.torravel.foreign.feature.indicate.presenter.IndicatePresenter
import com.torravel.foreign.feature.indicate.view.IndicateView
import com.torravel.foreign.module.device.DeviceInfoLookup
import com.torravel.foreign.module.indicator.adapter.IndicatorAdapter
import com.torravel.foreign.util.drawable.DrawableUtils
import com.torravel.foreign.util.toast.ToastUtils
import com.torravel.foreign.util.view.recycler.decoration.ItemDecoration
import com.torravel.foreign.measure.model.DeviceInfoModel
import com.torravel.foreign.measure.model.MeasuredDataModel
import com.torravel.foreign.measure.view.layoutmanager.IndicateGridLayoutManager
import com.torravel.foreign.report.data.ReportData
import com.torravel.foreign.report.data.ReportItem
import com.torravel.foreign.titlebar.TitleBar
import com.dravanex.quataza.R
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.dip

class IndicateActivity : BaseActivity(), IndicateView {

    lateinit var indicatorRly: RecyclerView

    private var editText: EditText? = null

    private var saveButton: Button? = null

    private var textNumView: TextView? = null

    lateinit var indicateGridLayoutManager: IndicateGridLayoutManager

    lateinit var indicatorAdapter: IndicatorAdapter

    /**
     * Created on first use, normally the first save click, with this activity as its view.
     */
    private val presenter: IndicatePresenter by lazy {
        IndicatePresenter(this)
    }

    /**
     * One shared instance is given to the layout manager and also added to the RecyclerView, so
     * both use the same 30dp offset and divider color.
     */
    val itemDecoration: ItemDecoration by lazy {
        val builder = ItemDecoration.Builder()
        builder.setOffset(dip(30))
        builder.setShowTop(true)
        builder.setColor(BitmapTools.getDividerColor(this))
        builder.build()
    }

    override fun initData() {

        // The safe calls make this line do nothing if the button was not found.
        this.saveButton?.background = DrawableUtils.getDrawable(indicatorColor)

        val deviceInfoLookup = DeviceInfoLookup()
        // Because the type is declared non-null, the intent must carry this extra, or reading it
        // fails here.
        val measuredData: MeasuredDataModel = intent.getParcelableExtra("key_measure_data")
        // If the lookup returns null, a model is built from the same scale name and internal
        // model, so device is never null.
        val device = deviceInfoLookup.getDeviceInfo(
            measuredData.scaleName,
            measuredData.internalModel
        ) ?: DeviceInfoModel.create(
            measuredData.scaleName,
            measuredData.internalModel
        )

        showReport(reportData = ReportData(measuredData, device, ctx))

        bindData(model = measuredData)

        this.saveButton?.setOnClickListener(View.OnClickListener {
            // A missing field or empty text is saved as an empty remark.
            val remark = editText?.text?.toString() ?: ""
            presenter.save(measuredData.serverId, measuredData.localId, remark)
        })
    }

    override fun initViews() {
        // The content view must be set before any findViewById call below.
        this.setContentView(R.layout.activity_indicate)
        this.indicatorRly = findViewById<RecyclerView>(R.id.indicatorRly)
        this.titleBar = findViewById<TitleBar>(R.id.titleBar)
        this.titleBar.setColor(indicatorColor)
        this.titleBar.backBtn.setImageResource(R.mipmap.title_bar_logo_back_gray)
        this.titleBar.backBtn.setOnClickListener(View.OnClickListener {
            // Hides the keyboard before leaving so it does not stay open over the previous screen.
            hideKeyboard()
            finish()
        })
        this.editText = findViewById(R.id.editText)
        this.textNumView = findViewById(R.id.textNumTv)
        this.saveButton = findViewById(R.id.saveBtn)
    }

    fun showReport(reportData: ReportData) {
        val dataList = mutableListOf<Any>()
        val indicateList = mutableListOf<ReportItem>()
        // with fewer than 10 only the basic indicator types are shown
        if (reportData.deviceInfo.count() < 10) {
            indicateList.addAll(
                reportData.list.filter {
                  it.type == 2 ||
                          it.type == 4 ||
                          it.type == 3 ||
                          it.type == 7 ||
                          it.type == 8 ||
                          it.type == 10 ||
                          it.type == 12 ||
                          it.type == 13
        })
        } else {
            indicateList.addAll(reportData.list)
        }
        // If any item is highlighted, this flag goes to the layout manager and also turns off the
        // row padding further down.
        val isHighlightedEmptySpace = reportData.list.any { item: ReportItem -> item.isHighlighted }
        val itemDecoration = itemDecoration
        // The last argument sets the grid to three columns, which the padding arithmetic relies
        // on.
        indicateGridLayoutManager = IndicateGridLayoutManager(isHighlightedEmptySpace, itemDecoration, this, 3)
        indicateGridLayoutManager.setIndicateList(indicateList)
        indicatorAdapter = IndicatorAdapter(this, null, indicateGridLayoutManager, indicatorColor)
        indicatorRly.backgroundColor = Color.WHITE
        indicatorRly.setHasFixedSize(true)
        indicatorRly.isNestedScrollingEnabled = false
        indicatorRly.layoutManager = indicateGridLayoutManager
        indicatorRly.adapter = indicatorAdapter
        // The layout manager also keeps references to the adapter and the RecyclerView it serves.
        indicateGridLayoutManager.setAdapter(indicatorAdapter)
        indicateGridLayoutManager.setRecyclerView(indicatorRly)
        indicatorRly.addItemDecoration(itemDecoration)
        dataList.addAll(indicateList)
        if (!isHighlightedEmptySpace) {
            // pad the last row of the three-column grid with empty cells
            val size = 3 - indicateList.size % 3
            if (indicateList.size % 3 > 0) {
                (0 until size).forEach { it -> dataList.add("") }
                indicateGridLayoutManager.refreshLayout()
            }
        }
        // The list mixes ReportItem entries with "" placeholder cells.
        indicatorAdapter.dataList = dataList
    }

    override fun onSaveSuccess() {
        // The keyboard is hidden before the broadcast and the toast.
        hideKeyboard()
        // notify listeners that the remark of the measurement changed
        LocalBroadcastManager.getInstance(this)
            .sendBroadcast(Intent("broadcast_measure_data_remark_update"))

        ToastUtils.show(this, getString(R.string.saveSuccess))
    }

    private fun bindData(model: MeasuredDataModel) {
        editText?.setText(model.remark)
        // The counter shows the current remark length against 500.
        textNumView?.text = "${model.remark.length}/500"
        editText?.setOnTouchListener(View.OnTouchListener { view: View, event: MotionEvent ->
            if (view.id == R.id.editText) {
                // let the text field scroll instead of its parent
                if (isScrollable(editText!!)) {
                    // While the field can still scroll, the parent is kept from taking the
                    // gesture, and ACTION_UP hands control back.
                    view.parent.requestDisallowInterceptTouchEvent(true)
                    if (event.action == MotionEvent.ACTION_UP) {
                        view.parent.requestDisallowInterceptTouchEvent(false)
                    }
                }
            }
            // Returning false lets the EditText handle the touch as usual, including cursor
            // placement and scrolling.
            false
        })
        editText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                // The count is read from the editable text each time and falls back to 0 if it is
                // null.
                val length = editText?.editableText?.length ?: 0
                textNumView?.text = "$length/500"
            }
        })
    }

    private fun isScrollable(editText: EditText): Boolean {
        val scrollY = editText.scrollY
        val layout = editText.layout
        // The result is the text layout height minus the visible content height. For example, a
        // layout of 800 in a view of 300 with paddings of 20 and 20 gives 800 - 260 = 540.
        val scrollHeight = layout.height - (editText.height - editText.compoundPaddingTop - editText.compoundPaddingBottom)
        // When the text fits, scrollHeight is negative and scrollY is 0, so the result is false.
        return if (scrollHeight != 0 && (scrollY > 0 || scrollY < scrollHeight - 1)) {
            true
        } else {
            false
        }
    }

    companion object Launcher {
        /**
         * This uses the same extra key that initData reads.
         */
        fun createIntent(
            context: Context,
            md: MeasuredDataModel
        ): Intent = Intent(context, IndicateActivity::class.java).putExtra(
            "key_measure_data",
            md
        )

    }

}
