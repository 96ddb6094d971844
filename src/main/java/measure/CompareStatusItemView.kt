/*
 * Builds one comparison row in code and fills it from a CompareItemModel. createView assembles a
 * vertically centred RelativeLayout root that holds a horizontal row of three equal-width columns:
 * the name, the value with its unit, and a status label in its own RelativeLayout. bind writes the
 * model's text into those views and then gives the status label a rounded, outlined background.
 * createView must run before bind, because bind reads text views that only createView assigns.
 */
package measure

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.tormenix.app.measure.model.CompareItemModel

import sections.SectionItem as BaseItemView

import ids.IdGenerator

import org.jetbrains.anko.AnkoFactories as LinearLayoutFactory
import textstyle.TextStyler

import org.jetbrains.anko.AnkoInternals as LayoutBuilder

import util.DensityUtils
import org.jetbrains.anko.AnkoSizes as LayoutSizes
import org.jetbrains.anko.AnkoFactories as ViewFactories
import org.jetbrains.anko.AnkoFactories as ViewGroupFactories
import util.ViewUtils

class CompareStatusItemView(context: Context) : BaseItemView<CompareItemModel>() {
   private val color1 = -5665559
   private val color2 = -12992793
   private val color3 = -16344
   private val color4 = -1618884
   private val color5 = -11295483
   private val color6 = -16344
   private val color7 = -5495010
   private val color8 = -1618884
   private val color9 = -552162
   private val color10 = -16344
   private val color11 = -16344
   private val color12 = -5583843
   /**
    * These lateinit views are assigned only in createView, so calling bind first throws
    * UninitializedPropertyAccessException.
    */
   lateinit var txItemName: TextView
   lateinit var txItemData: TextView
   lateinit var txItemStatus2: TextView
   /**
    * Builds a new GradientDrawable on every call and uses one colour for both the text and the
    * 1-pixel stroke, so the label and its border always match; for example, "OK" (2 chars) gets a
    * 10dp radius and "Normal" (6 chars) gets 15dp.
    */
   private fun applyValueText(view: TextView, status: String, name: String, color: Int) {
       val drawable = GradientDrawable()
       // Short status labels get a smaller corner radius
       if (status.length <= 3) {
           drawable.cornerRadius = DensityUtils.dip(context, 10).toFloat()
       } else {
           drawable.cornerRadius = DensityUtils.dip(context, 15).toFloat()
       }
       ViewUtils.setTextColor(view, color)
       view.textAlignment = View.TEXT_ALIGNMENT_CENTER
       drawable.setStroke(1, color)// 设置背景边框
       view.background = drawable
   }
   override fun createView(context: Context): RelativeLayout {
       val root = ViewGroupFactories.relativeLayout().invoke(LayoutBuilder.wrapContext(context, 0))
       root.gravity = Gravity.CENTER_VERTICAL
       val row = LinearLayoutFactory.linearLayout().invoke(LayoutBuilder.wrapContext(LayoutBuilder.contextOf(root), 1))
       row.gravity = Gravity.CENTER_VERTICAL

       txItemName = ViewFactories.textView().invoke(LayoutBuilder.wrapContext(LayoutBuilder.contextOf(row), 0)).apply {
           id = IdGenerator.nextId()
           textSize = 14f
           ViewUtils.setTextColor(this, -8355712)
           LayoutBuilder.addView(row, this)
           // A zero base width with weight 1 makes each column take an equal share of the row,
           // whatever its text length.
           layoutParams = LinearLayout.LayoutParams(DensityUtils.dip(row.context, 0), LayoutSizes.wrapContent()).apply {
               weight = 1f
           }
       }

       txItemData = ViewFactories.textView().invoke(LayoutBuilder.wrapContext(LayoutBuilder.contextOf(row), 0)).apply {
           id = IdGenerator.nextId()
           textSize = 14f
           ViewUtils.setTextColor(this, -8355712)
           gravity = Gravity.CENTER_HORIZONTAL
           LayoutBuilder.addView(row, this)
           layoutParams = LinearLayout.LayoutParams(DensityUtils.dip(row.context, 0), LayoutSizes.wrapContent()).apply {
               weight = 1f
           }
       }

       // The status label sits in its own RelativeLayout so it can be pinned to the end of the
       // third column and centred vertically within it.
       val statusContainer = ViewGroupFactories.relativeLayout().invoke(LayoutBuilder.wrapContext(LayoutBuilder.contextOf(row), 0))
       txItemStatus2 = ViewFactories.textView().invoke(LayoutBuilder.wrapContext(LayoutBuilder.contextOf(statusContainer), 0)).apply {
           id = IdGenerator.nextId()
           textSize = 12f
           val padding = DensityUtils.dip(this.context, 3)
           setPadding(padding, padding, padding, padding)
           LayoutBuilder.addView(statusContainer, this)
           val params = RelativeLayout.LayoutParams(LayoutSizes.wrapContent(), LayoutSizes.wrapContent())
           statusContainer.gravity = Gravity.CENTER_HORIZONTAL
           params.marginStart = DensityUtils.dip(statusContainer.context, 10)
           params.addRule(RelativeLayout.CENTER_VERTICAL)
           params.addRule(RelativeLayout.ALIGN_PARENT_END)
           layoutParams = params
       }
       // The container gets the same zero-width, weight-1 params as the two text views, so the row
       // splits into thirds.
       LayoutBuilder.addView(row, statusContainer)
       statusContainer.layoutParams = LinearLayout.LayoutParams(DensityUtils.dip(row.context, 0), LayoutSizes.wrapContent()).apply {
           weight = 1f
       }

       LayoutBuilder.addView(root, row)
       // The row fills the root's width minus 20dp on each side, and the root adds another 8dp of
       // padding all round.
       val rowParams = RelativeLayout.LayoutParams(LayoutSizes.matchParent(), LayoutSizes.wrapContent())
       rowParams.marginStart = DensityUtils.dip(root.context, 20)
       rowParams.marginEnd = DensityUtils.dip(root.context, 20)
       val padding = DensityUtils.dip(root.context, 8)
       root.setPadding(padding, padding, padding, padding)
       row.layoutParams = rowParams
       LayoutBuilder.attachToContext(context, root)
       return root
   }
   override fun bind(data: CompareItemModel, index: Int) {
       txItemName.text = data.itemName
       // Value and unit are joined with no separator, so an itemValue of 72 with a unit of "kg"
       // shows as "72kg".
       txItemData.text = "${data.itemValue}${data.itemValueUnit}"
       txItemStatus2.text = data.itemStatus
       // A shape colour of 0 counts as unset and falls back to the theme colour; any other value,
       // including negative packed ARGB ints, is used as it is.
       val state = if (data.itemShapeColor != 0) {
           data.itemShapeColor
       } else {
           TextStyler.themeColor(context)
       }
       applyValueText(txItemStatus2, data.itemStatus,txItemName.text.toString(), state)
   }
}
