/*
 * Builds and fills one row of a comparison list. createView assembles the view tree in code: a
 * name label on top and, below it, a horizontal strip. The strip holds two values with a compare
 * icon between them on the left and a change badge on the right. createView stores the inner views
 * in the lateinit fields, and bind later passes the model to bindData, which writes texts, colors,
 * the symbol image and the badge outline into those same fields. createView must therefore run
 * before bind, or the first field access throws.
 */
package compare

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import org.jetbrains.anko.AnkoInternals as LayoutBuilder
import com.tormenix.app.R
import com.tormenix.app.measure.model.CompareItemModel
import org.jetbrains.anko.AnkoFactories as ContainerFactories
import util.DensityUtils
import org.jetbrains.anko.AnkoSizes as LayoutSizes
import org.jetbrains.anko.AnkoLayouts as PaddingUtils
import org.jetbrains.anko.AnkoLayouts as RuleHelper
import org.jetbrains.anko.AnkoFactories as ViewFactories
import util.ViewUtils
import sections.SectionItem as BaseItemHolder
import ids.IdGenerator
import org.jetbrains.anko.AnkoFactories as LinearFactories
import textstyle.TextStyler

/**
 * The constructor's context parameter is not stored as a property; createView builds the views
 * from the context it receives as an argument.
 */
class CompareItemView(context: Context) : BaseItemHolder<CompareItemModel>() {
    /**
     * Each lateinit view field is assigned once in createView and rewritten on every bind; reading
     * one before createView has run throws UninitializedPropertyAccessException.
     */
    lateinit var txItemName: TextView
    lateinit var txItemStatus1: TextView
    lateinit var txItemStatus2: TextView
    lateinit var txItemValue: TextView
    lateinit var txItemValueUnit: TextView
    lateinit var txItemStatus1Unit: TextView
    lateinit var txItemStatus2Unit: TextView
    lateinit var ivItemValueSymbol: ImageView
    lateinit var ivCompareIcon: ImageView
    /**
     * This is the row holding the change symbol, value and unit; bindData gives it a colored
     * rounded outline.
     */
    lateinit var hlItemChangeValue: LinearLayout

    /**
     * These literals exceed Int.MAX_VALUE, so Kotlin types them as Long; toInt() keeps the low 32
     * bits, giving the negative ARGB Int that Android color APIs expect, with a full alpha byte.
     */
    private val cl_item_color_1 = 0xffa98ce9.toInt()
    private val cl_item_color_1_sel = 0xff39bee7.toInt()
    private val cl_item_color_1_sel_text = 0xffffc028.toInt()
    private val cl_item_color_2 = 0xffe74c3c.toInt()
    private val cl_item_color_2_sel = 0xff53a505.toInt()
    private val cl_item_color_2_sel_text = 0xffffc028.toInt()
    private val cl_item_color_3 = 0xffac271e.toInt()
    private val cl_item_color_3_sel = 0xffe74c3c.toInt()
    private val cl_item_color_3_sel_text = 0xfff7931e.toInt()
    private val cl_item_color_4 = 0xffffc028.toInt()
    private val cl_item_color_4_sel = 0xffffc028.toInt()
    private val cl_item_color_4_sel_text = 0xffaacc1d.toInt()
    /**
     * bindData picks one of these four colors for the badge text and outline. unChange covers "--"
     * and any symbol string that matches none of its cases.
     */
    private val cl_compare_item_change_unChange = 0xffffffff.toInt()
    private val cl_compare_item_change_plus = 0xffff9350.toInt()
    private val cl_compare_item_change_minus = 0xff3be5e6.toInt()
    private val cl_compare_item_change_equal = 0xffc5ec3c.toInt()
    /**
     * Each child is added to its parent first and gets its layoutParams afterwards, which replaces
     * the default params from addView with sized, margined ones.
     */
    override fun createView(context: Context): RelativeLayout {
        val relativeLayoutFactory = ContainerFactories.relativeLayoutFactory
        val root = relativeLayoutFactory.invoke(LayoutBuilder.wrapContext(context, 0))
        root.gravity = Gravity.CENTER_VERTICAL

        val itemName = ViewFactories.textViewFactory.invoke(LayoutBuilder.wrapContext(LayoutBuilder.getContext(root), 0))
        // A generated id is needed so RelativeLayout rules can refer to this view; the content
        // strip is placed below it in a later step.
        itemName.id = IdGenerator.generateViewId()
        itemName.textSize = 12f
        ViewUtils.setTextColor(itemName, 0xff808080.toInt())
        LayoutBuilder.addView(root, itemName)
        // DensityUtils.dip turns dp values into pixels for the current screen, so the 20dp start
        // inset matches the content strip's start margin further down.
        itemName.layoutParams = RelativeLayout.LayoutParams(LayoutSizes.matchParent, LayoutSizes.wrapContent).apply {
            marginStart = DensityUtils.dip(root.context, 20)
            topMargin = DensityUtils.dip(root.context, 5)
        }
        txItemName = itemName

        val content = LinearFactories.linearLayoutFactory.invoke(LayoutBuilder.wrapContext(LayoutBuilder.getContext(root), 1))
        content.gravity = Gravity.CENTER_VERTICAL

        // Left part: first value, compare icon, second value
        val compareLayout = relativeLayoutFactory.invoke(LayoutBuilder.wrapContext(LayoutBuilder.getContext(content), 0))
        // This wrapper keeps the first value and its unit side by side as one block, so both move
        // together when the block is aligned to the parent's start.
        val status1Layout = LinearFactories.linearLayoutFactory.invoke(LayoutBuilder.wrapContext(LayoutBuilder.getContext(compareLayout), 1))
        val status1 = ViewFactories.textViewFactory.invoke(LayoutBuilder.wrapContext(LayoutBuilder.getContext(status1Layout), 0))
        status1.id = IdGenerator.generateViewId()
        status1.textSize = 16f
        LayoutBuilder.addView(status1Layout, status1)
        txItemStatus1 = status1
        val status1Unit = ViewFactories.textViewFactory.invoke(LayoutBuilder.wrapContext(LayoutBuilder.getContext(status1Layout), 0))
        status1Unit.id = IdGenerator.generateViewId()
        status1Unit.textSize = 10f
        LayoutBuilder.addView(status1Layout, status1Unit)
        status1Unit.layoutParams = LinearLayout.LayoutParams(LayoutSizes.wrapContent, LayoutSizes.wrapContent).apply {
            marginEnd = DensityUtils.dip(status1Layout.context, 8)
        }
        txItemStatus1Unit = status1Unit
        LayoutBuilder.addView(compareLayout, status1Layout)
        status1Layout.layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT).apply {
            addRule(RelativeLayout.ALIGN_PARENT_START)
        }

        // The icon is drawn in the center of compareLayout, between the start-aligned first value
        // and the end-aligned second value.
        val compareIcon = ViewFactories.imageViewFactory.invoke(LayoutBuilder.wrapContext(LayoutBuilder.getContext(compareLayout), 0))
        compareIcon.id = IdGenerator.generateViewId()
        compareIcon.setImageResource(R.mipmap.compare_to_gray)
        LayoutBuilder.addView(compareLayout, compareIcon)
        val compareIconParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        compareLayout.gravity = Gravity.CENTER
        compareIconParams.addRule(RelativeLayout.CENTER_IN_PARENT)
        compareIconParams.marginStart = DensityUtils.dip(compareLayout.context, 5)
        compareIconParams.marginEnd = DensityUtils.dip(compareLayout.context, 5)
        compareIcon.layoutParams = compareIconParams
        ivCompareIcon = compareIcon

        // This block mirrors the first value block but is aligned to the parent's end edge.
        val status2Layout = LinearFactories.linearLayoutFactory.invoke(LayoutBuilder.wrapContext(LayoutBuilder.getContext(compareLayout), 1))
        val status2 = ViewFactories.textViewFactory.invoke(LayoutBuilder.wrapContext(LayoutBuilder.getContext(status2Layout), 0))
        status2.id = IdGenerator.generateViewId()
        status2.textSize = 16f
        LayoutBuilder.addView(status2Layout, status2)
        txItemStatus2 = status2
        val status2Unit = ViewFactories.textViewFactory.invoke(LayoutBuilder.wrapContext(LayoutBuilder.getContext(status2Layout), 0))
        status2Unit.id = IdGenerator.generateViewId()
        status2Unit.textSize = 10f
        LayoutBuilder.addView(status2Layout, status2Unit)
        status2Unit.layoutParams = LinearLayout.LayoutParams(LayoutSizes.wrapContent, LayoutSizes.wrapContent).apply {
            marginEnd = DensityUtils.dip(status2Layout.context, 8)
        }
        txItemStatus2Unit = status2Unit
        LayoutBuilder.addView(compareLayout, status2Layout)
        status2Layout.layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT).apply {
            addRule(RelativeLayout.ALIGN_PARENT_END)
        }
        LayoutBuilder.addView(content, compareLayout)
        // Both parts are match_parent with weights 2 and 3 in a horizontal LinearLayout. Each
        // therefore loses its weight share of the overflow: with 500px available, the compare part
        // ends near 300px and the change part near 200px.
        compareLayout.layoutParams = LinearLayout.LayoutParams(LayoutSizes.matchParent, LayoutSizes.wrapContent).apply {
            weight = 2f
        }

        // Right part: change symbol, change value and unit
        val changeLayout = relativeLayoutFactory.invoke(LayoutBuilder.wrapContext(LayoutBuilder.getContext(content), 0))
        val changeValueLayout = LinearFactories.linearLayoutFactory.invoke(LayoutBuilder.wrapContext(LayoutBuilder.getContext(changeLayout), 1))
        changeValueLayout.gravity = Gravity.CENTER_VERTICAL
        val valueSymbol = ViewFactories.imageViewFactory.invoke(LayoutBuilder.wrapContext(LayoutBuilder.getContext(changeValueLayout), 0))
        valueSymbol.id = IdGenerator.generateViewId()
        LayoutBuilder.addView(changeValueLayout, valueSymbol)
        // The symbol is a fixed 7x7 dp square with an 8dp gap before it, so it is the same size
        // whichever icon bindData sets.
        valueSymbol.layoutParams = LinearLayout.LayoutParams(DensityUtils.dip(changeValueLayout.context, 7), DensityUtils.dip(changeValueLayout.context, 7)).apply {
            marginStart = DensityUtils.dip(changeValueLayout.context, 8)
        }
        ivItemValueSymbol = valueSymbol
        val value = ViewFactories.textViewFactory.invoke(LayoutBuilder.wrapContext(LayoutBuilder.getContext(changeValueLayout), 0))
        value.id = IdGenerator.generateViewId()
        value.textSize = 12f
        value.typeface = Typeface.DEFAULT_BOLD
        LayoutBuilder.addView(changeValueLayout, value)
        txItemValue = value
        val valueUnit = ViewFactories.textViewFactory.invoke(LayoutBuilder.wrapContext(LayoutBuilder.getContext(changeValueLayout), 0))
        valueUnit.id = IdGenerator.generateViewId()
        valueUnit.textSize = 12f
        LayoutBuilder.addView(changeValueLayout, valueUnit)
        valueUnit.layoutParams = LinearLayout.LayoutParams(LayoutSizes.wrapContent, LayoutSizes.wrapContent).apply {
            // The unit is aligned to the bottom of the row rather than centered like its siblings.
            gravity = Gravity.BOTTOM
            marginEnd = DensityUtils.dip(changeValueLayout.context, 8)
        }
        txItemValueUnit = valueUnit
        LayoutBuilder.addView(changeLayout, changeValueLayout)
        changeValueLayout.layoutParams = RelativeLayout.LayoutParams(LayoutSizes.wrapContent, LayoutSizes.wrapContent).apply {
            // Aligning to the parent's end pushes the badge against the right edge of its part,
            // however narrow its text is.
            addRule(RelativeLayout.ALIGN_PARENT_END)
        }
        hlItemChangeValue = changeValueLayout
        LayoutBuilder.addView(content, changeLayout)
        changeLayout.layoutParams = LinearLayout.LayoutParams(LayoutSizes.matchParent, LayoutSizes.wrapContent).apply {
            weight = 3f
        }

        LayoutBuilder.addView(root, content)
        val contentParams = RelativeLayout.LayoutParams(LayoutSizes.matchParent, LayoutSizes.wrapContent)
        contentParams.marginStart = DensityUtils.dip(root.context, 20)
        contentParams.marginEnd = DensityUtils.dip(root.context, 20)
        contentParams.topMargin = DensityUtils.dip(root.context, 5)
        // The below rule uses txItemName's generated id; without that id the strip would overlap
        // the name label.
        RuleHelper.below(contentParams, txItemName)
        // The root gets 15dp padding on every side, in addition to the 20dp side margins on the
        // label and the strip.
        PaddingUtils.setPadding(root, DensityUtils.dip(root.context, 15))
        content.layoutParams = contentParams
        // The finished tree is registered with the original context before it is returned to the
        // base class.
        LayoutBuilder.addTopLevelView(context, root)
        return root
    }

    /**
     * Fills the name and the two compared values, then styles the change badge from
     * itemValueSymbol.
     */
    private fun bindData(model: CompareItemModel, position: Int) {
        model.run {
            txItemName.text = itemName
            // A color of 0 counts as unset and falls back to the default value color. Because
            // fully transparent black is also the Int 0, a model cannot choose it.
            val vsColor = if (vsItemShapeColor != 0) vsItemShapeColor else TextStyler.defaultValueColor(context)
            setItemText(txItemStatus1, vsItemValue, txItemName.text.toString(), vsColor)
            // Both unit labels show the same itemValueUnit, so the two values are always shown in
            // one unit.
            setItemText(txItemStatus1Unit, itemValueUnit, txItemName.text.toString(), vsColor)

            val itemColor = if (itemShapeColor != 0) itemShapeColor else TextStyler.defaultValueColor(context)
            setItemText(txItemStatus2, itemValue, txItemName.text.toString(), itemColor)
            setItemText(txItemStatus2Unit, itemValueUnit, txItemName.text.toString(), itemColor)

            // These start empty. If itemValueSymbol matches none of the four cases, the badge text
            // and unit stay blank, the outline uses the unChange color, and the symbol ImageView
            // keeps whatever visibility and image the previous bind left it with.
            var itemValueText = ""
            var itemValueUnitText = ""

            var itemValueColor = cl_compare_item_change_unChange
            when (itemValueSymbol) {
                "--" -> {
                    ivItemValueSymbol.visibility = View.GONE
                    itemValueText = model.itemValueSymbol
                    itemValueColor = cl_compare_item_change_unChange
                }

                "=" -> {
                    ivItemValueSymbol.visibility = View.VISIBLE
                    ivItemValueSymbol.setImageResource(R.mipmap.icon_square)
                    itemValueText = "0"
                    itemValueUnitText = model.itemValueUnit
                    itemValueColor = cl_compare_item_change_equal
                }

                "-" -> {
                    ivItemValueSymbol.visibility = View.VISIBLE
                    ivItemValueSymbol.setImageResource(R.mipmap.icon_del_operator)
                    itemValueText = model.itemChangeValue
                    itemValueUnitText = model.itemValueUnit
                    itemValueColor = cl_compare_item_change_minus

                }

                "+" -> {
                    ivItemValueSymbol.visibility = View.VISIBLE
                    ivItemValueSymbol.setImageResource(R.mipmap.icon_operator)
                    itemValueText = model.itemChangeValue
                    itemValueUnitText = model.itemValueUnit
                    itemValueColor = cl_compare_item_change_plus

                }
            }
            // The outline uses the same color as the badge text, so the whole badge changes color
            // with the symbol.
            hlItemChangeValue.setStrokeBackground(itemValueColor)
            // For every case but "--", all minus characters are stripped because the icon already
            // shows the sign. For example, "-3.5" with symbol "-" becomes "3.5" beside the minus
            // icon. The replace removes every "-", not just a leading one.
            setItemText(txItemValue, if (itemValueSymbol == "--") itemValueText else itemValueText.replace("-", ""), "", itemValueColor)
            setItemText(txItemValueUnit, itemValueUnitText, "", itemValueColor)
        }

    }


    /**
     * A fresh GradientDrawable is created on each call. The stroke width of 1 is in raw pixels,
     * while the 10dp corner radius is converted to pixels.
     */
    private fun View.setStrokeBackground(strokeColor: Int) {
        val gradientDrawable = GradientDrawable()
        gradientDrawable.setStroke(1, strokeColor)
        gradientDrawable.cornerRadius = DensityUtils.dip(this@CompareItemView.context, 10).toFloat()
        background = gradientDrawable
    }

    // itemName is passed by the callers but not used here
    private fun setItemText(view: TextView, text: String, itemName: String, color: Int) {
        ViewUtils.setTextColor(view, color)
        view.text = text
        view.textAlignment = View.TEXT_ALIGNMENT_CENTER
    }

    /**
     * This is the base class's binding hook; it assumes createView has already filled the view
     * fields.
     */
    override fun bind(data: CompareItemModel, position: Int) {
        bindData(data, position)
    }
}
