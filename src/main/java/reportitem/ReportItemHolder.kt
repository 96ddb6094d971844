/*
 * Builds and fills one row of a measurement report list. createView assembles a grey
 * RelativeLayout holding a white strip with a triangle pointer, a body-shape icon and caption, a
 * bar chart and a label, and stores each view in a field. bind then runs for each item. It moves
 * the triangle under the grid column selected in the IndicateGridLayoutManager, and it picks which
 * views show from the item's hasData flag, type and values. createView must run before bind,
 * because bind reads the lateinit fields that createView sets. When the holder is clickable,
 * tapping the row toggles the selection in the layout manager and broadcasts the item's chart
 * name.
 */
package reportitem

import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import broadcast.BroadcastHelper
import com.tormenix.app.R
import com.tormenix.app.measure.view.layoutmanager.IndicateGridLayoutManager
import com.tormenix.app.measure.widget.report.NewReportBarView
import util.DensityUtils
import org.jetbrains.anko.AnkoFactories as LayoutFactory
import dsl.LayoutParamsUtils
import org.jetbrains.anko.AnkoLayouts as RuleHelper
import org.jetbrains.anko.AnkoFactories as ViewFactory
import util.ViewUtils
import org.jetbrains.anko.AnkoInternals as LayoutBuilder
import grid.LayoutHelper
import holder.BaseItemHolder
import ids.IdGenerator
import reportdata.ReportItemData
import textstyle.TextStyler

/**
 * The layout manager is shared with the grid: bind reads its selected position and column count,
 * and clicks write back through toggleSelection. clickable is fixed per holder, so a holder either
 * installs a click listener on every bind or never does.
 */
class ReportItemHolder(
    private val indicateGridLayoutManager: IndicateGridLayoutManager,
    private val clickable: Boolean
) : BaseItemHolder<ReportItemData>() {


    /**
     * All six fields are assigned only in createView; reading any of them before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var triangleIv: ImageView
    lateinit var bodyShapeIv: ImageView
    lateinit var bodyShapeTv: TextView
    lateinit var reportItemTv: TextView
    lateinit var reportBarView: NewReportBarView
    lateinit var rootRl: RelativeLayout

    /**
     * The icon and the bar are anchored below topRl and the label below the bar, while the caption
     * has no anchor rule and is placed only by margins from the root's top and start edges.
     */
    override fun createView(context: Context): RelativeLayout {
        val root = LayoutFactory.relativeLayout(LayoutBuilder.wrapContext(context, 0))
        rootRl = root
        root.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LayoutParamsUtils.wrapContent)
        ViewUtils.setBackgroundColor(root, 0xFFF4F4F4.toInt())
        root.setPaddingRelative(0, 0, 0, DensityUtils.dp(root.context, 15))

        // White strip at the top that holds the triangle indicator
        val topRl = LayoutFactory.relativeLayout(LayoutBuilder.wrapContext(LayoutBuilder.contextOf(root), 0))
        topRl.id = IdGenerator.generateViewId()
        ViewUtils.setBackgroundColor(topRl, 0xFFFFFFFF.toInt())
        val triangle = ViewFactory.imageView(LayoutBuilder.wrapContext(LayoutBuilder.contextOf(topRl), 0))
        // bind reads this drawable's intrinsic width to centre the triangle, so the image has to
        // be set here before any bind.
        ViewUtils.setImageResource(triangle, R.drawable.top_triangle)
        LayoutBuilder.addToParent(topRl, triangle)
        triangleIv = triangle
        LayoutBuilder.addToParent(root, topRl)
        topRl.layoutParams = RelativeLayout.LayoutParams(LayoutParamsUtils.matchParent, ViewGroup.LayoutParams.WRAP_CONTENT)

        val bodyShape = ViewFactory.imageView(LayoutBuilder.wrapContext(LayoutBuilder.contextOf(root), 0))
        bodyShape.id = IdGenerator.generateViewId()
        LayoutBuilder.addToParent(root, bodyShape)
        val bodyShapeParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        RuleHelper.below(bodyShapeParams, topRl)
        bodyShapeParams.marginStart = DensityUtils.dp(root.context, 30)
        bodyShapeParams.topMargin = DensityUtils.dp(root.context, 15)
        bodyShape.layoutParams = bodyShapeParams
        bodyShapeIv = bodyShape

        val bodyShapeText = ViewFactory.textView(LayoutBuilder.wrapContext(LayoutBuilder.contextOf(root), 0))
        bodyShapeText.id = IdGenerator.generateViewId()
        TextStyler.styleBodyShapeText(bodyShapeText)
        LayoutBuilder.addToParent(root, bodyShapeText)
        val bodyShapeTextParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        bodyShapeTextParams.marginStart = DensityUtils.dp(root.context, 70)
        bodyShapeTextParams.topMargin = DensityUtils.dp(root.context, 40)
        bodyShapeText.layoutParams = bodyShapeTextParams
        bodyShapeTv = bodyShapeText

        val barView = NewReportBarView(context)
        barView.id = IdGenerator.generateViewId()
        barView.setPaddingRelative(0, DensityUtils.dp(barView.context, 25), 0, 0)
        root.setGravity(Gravity.CENTER_HORIZONTAL)
        // The bar's height is fixed at 70dp, and 25dp of it is the top padding set above.
        val barParams = RelativeLayout.LayoutParams(LayoutParamsUtils.matchParent, DensityUtils.dp(root.context, 70))
        RuleHelper.below(barParams, topRl)
        barParams.topMargin = DensityUtils.dp(root.context, 15)
        barView.layoutParams = barParams
        reportBarView = barView
        root.addView(reportBarView)

        val itemText = ViewFactory.textView(LayoutBuilder.wrapContext(LayoutBuilder.contextOf(root), 0))
        itemText.id = IdGenerator.generateViewId()
        TextStyler.styleReportItemText(itemText)
        LayoutBuilder.addToParent(root, itemText)
        val itemTextParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        LayoutParamsUtils.setMargin(itemTextParams, DensityUtils.dp(root.context, 10))
        // If the bar is GONE, RelativeLayout follows the bar's own below rule, so the label then
        // sits directly below topRl.
        RuleHelper.below(itemTextParams, reportBarView)
        // Start and top are set after setMargin, so they replace the helper's values for those two
        // sides while end and bottom keep what the helper set.
        itemTextParams.marginStart = DensityUtils.dp(root.context, 20)
        itemTextParams.topMargin = DensityUtils.dp(root.context, 5)
        itemText.layoutParams = itemTextParams
        reportItemTv = itemText

        LayoutBuilder.addToContext(context, root)
        return root
    }

    override fun bind(data: ReportItemData, position: Int) {
        // This defaults to false when there is no measured model, which sends type 1 items to the
        // label-only layout.
        val isNewEightData = data.getMeasuredDataModel()?.isNewEightData() ?: false
        // Point the triangle at the centre of the selected grid column
        val column: Int = indicateGridLayoutManager.getSelectedPosition() % indicateGridLayoutManager.getColumnCount()
        val cellWidth: Int = LayoutHelper.gridWidth / indicateGridLayoutManager.getColumnCount()
        val marginStart = (cellWidth * column) + (cellWidth / 2) - (triangleIv.getDrawable().getIntrinsicWidth() / 2)
        // A fresh LayoutParams replaces the old one on every bind, so a previous margin never
        // carries over to a reused holder.
        val triangleParams = RelativeLayout.LayoutParams(LayoutParamsUtils.wrapContent, LayoutParamsUtils.wrapContent)
        triangleParams.setMarginStart(marginStart)
        triangleIv.setLayoutParams(triangleParams)
        if (clickable) {
            // A new listener is built on each bind so that it captures this item's data; rebinding
            // replaces the previous listener.
            rootRl.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    indicateGridLayoutManager.toggleSelection(data)
                    val intent = Intent("broadcast_show_chart")
                    intent.putExtra("extra_chart_name", data.getChartName())
                    BroadcastHelper.getInstance(context).sendBroadcast(intent)
                }
            })
        }

        // The hasData check runs before the type switch, so an item without data shows only its
        // label whatever its type is.
        if (!data.getHasData()) {
            //没数据的情况
            bodyShapeIv.setVisibility(View.GONE)
            bodyShapeTv.setVisibility(View.GONE)
            reportBarView.setVisibility(View.GONE)
            reportItemTv.setVisibility(View.VISIBLE)
            reportItemTv.setText(data.getLabel())
            return
        }
        // Each branch sets the visibility of all four views because the holder is reused across
        // items. A type with no branch, such as 20 to 23, leaves the views as the previous bind or
        // createView left them.
        when (data.getType()) {
            0 -> {
                bodyShapeIv.setVisibility(View.VISIBLE)
                bodyShapeTv.setVisibility(View.VISIBLE)
                reportBarView.setVisibility(View.GONE)
                reportItemTv.setVisibility(View.GONE)
                bodyShapeIv.setImageResource(data.getIconRes())
                bodyShapeTv.setText(data.getLabel())
            }

            1 -> {
                //八电极
                if (!isNewEightData) {
                    bodyShapeIv.setVisibility(View.GONE)
                    bodyShapeTv.setVisibility(View.GONE)
                    reportBarView.setVisibility(View.GONE)
                    reportItemTv.setVisibility(View.VISIBLE)
                    reportItemTv.setText(data.getLabel())
                    return
                }
                bodyShapeIv.setVisibility(View.GONE)
                bodyShapeTv.setVisibility(View.GONE)
                reportItemTv.setVisibility(View.VISIBLE)
                // The bar shows only when there is at least one value; a null or empty list hides
                // it while the label stays visible.
                if (data.getValues() != null) {
                    if (data.getValues()!!.size > 0) {
                        reportBarView.setVisibility(View.VISIBLE)
                        reportBarView.setData(data)
                    } else {
                        reportBarView.setVisibility(View.GONE)
                    }
                } else {
                    reportBarView.setVisibility(View.GONE)
                }
                reportItemTv.setText(data.getLabel())
                ChartOptions().setProgress(30.0f)
            }

            // These types use the same bar handling as new eight-electrode type 1 items, but
            // without the measured-model check.
            4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 24, 25 -> {
                bodyShapeIv.setVisibility(View.GONE)
                bodyShapeTv.setVisibility(View.GONE)
                reportItemTv.setVisibility(View.VISIBLE)
                if (data.getValues() != null) {
                    if (data.getValues()!!.size > 0) {
                        reportBarView.setVisibility(View.VISIBLE)
                        reportBarView.setData(data)
                    } else {
                        reportBarView.setVisibility(View.GONE)
                    }
                } else {
                    reportBarView.setVisibility(View.GONE)
                }
                reportItemTv.setText(data.getLabel())
                ChartOptions().setProgress(30.0f)
            }

            2, 3 -> {
                bodyShapeIv.setVisibility(View.GONE)
                bodyShapeTv.setVisibility(View.GONE)
                // This is an exact float comparison, so only a value of exactly 0.0f counts as
                // empty; for example, 0.01f goes on to the values check below.
                if (data.getValue() == 0.0f) {
                    reportBarView.setVisibility(View.GONE)
                    reportItemTv.setVisibility(View.VISIBLE)
                    reportItemTv.setText(data.getLabel())
                    return
                }
                // A nonzero value still hides the bar when values is null or empty, just like the
                // other bar types.
                reportItemTv.setVisibility(View.VISIBLE)
                if (data.getValues() != null) {
                    if (data.getValues()!!.size > 0) {
                        reportBarView.setVisibility(View.VISIBLE)
                        reportBarView.setData(data)
                    } else {
                        reportBarView.setVisibility(View.GONE)
                    }
                } else {
                    reportBarView.setVisibility(View.GONE)
                }
                reportItemTv.setText(data.getLabel())
            }
        }

    }


}
