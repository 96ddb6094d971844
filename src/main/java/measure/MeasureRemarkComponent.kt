/*
 * Builds a padded, vertically centred row made of a fixed icon followed by a remark text, and
 * fills that text from a String each time the component is bound. createView assembles the view
 * tree in code through Anko factories and keeps the icon and text views in the lateinit fields.
 * bind only writes the text, so it must run after createView, because before that tv_remark is
 * unset and reading it throws.
 */
package measure

import android.content.Context
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.tormenix.app.R

import component.ComponentBase

import ids.IdGenerator

import org.jetbrains.anko.AnkoFactories as ViewFactory

import org.jetbrains.anko.AnkoInternals as LayoutBuilder

import util.DensityUtils
import org.jetbrains.anko.AnkoSizes as LayoutSizes
import org.jetbrains.anko._LinearLayout as RowLayout
import org.jetbrains.anko._RelativeLayout as TipContainer
import org.jetbrains.anko.AnkoFactories as ViewFactories
import org.jetbrains.anko.AnkoFactories as ViewGroupFactories
import util.ViewUtils

/**
 * The data type is the remark String alone, because the layout is fixed and only the text differs
 * from one bind to the next.
 */
internal class MeasureRemarkComponent(context: Context) : ComponentBase<String>() {
    lateinit var icon: ImageView
    lateinit var tv_remark: TextView

    /**
     * Children are added to the row before the row is added to the container, and attachToContext
     * is called last, once the whole tree is built.
     */
    override fun createView(ctx: Context): RelativeLayout {
        val container: TipContainer =
            ViewGroupFactories.relativeLayout.invoke(LayoutBuilder.wrapContext(ctx, 0))
        container.gravity = Gravity.CENTER_VERTICAL

        // horizontal row holding the icon and the remark text
        val row = ViewFactory.linearLayout()
            .invoke(LayoutBuilder.wrapContext(LayoutBuilder.contextOf(container), 1)) as RowLayout
        row.gravity = Gravity.CENTER_VERTICAL

        val imageView = ViewFactories.imageView
            .invoke(LayoutBuilder.wrapContext(LayoutBuilder.contextOf(row), 0)) as ImageView
        ViewUtils.setImageResource(imageView, R.drawable.measure_data_desc_icon)
        LayoutBuilder.addView(row, imageView)
        imageView.layoutParams =
            LinearLayout.LayoutParams(LayoutSizes.wrapContent(), LayoutSizes.wrapContent())
        icon = imageView

        val textView = ViewFactories.textView
            .invoke(LayoutBuilder.wrapContext(LayoutBuilder.contextOf(row), 0)) as TextView
        textView.id = IdGenerator.newId()
        textView.textSize = 14f
        ViewUtils.setTextColor(textView, -8355712)
        textView.gravity = Gravity.CENTER_HORIZONTAL
        LayoutBuilder.addView(row, textView)
        val textParams =
            LinearLayout.LayoutParams(LayoutSizes.wrapContent(), LayoutSizes.wrapContent())
        // Without this start margin the text would sit directly against the icon.
        textParams.marginStart = DensityUtils.dip(row.context, 10)
        textView.layoutParams = textParams
        tv_remark = textView

        LayoutBuilder.addView(container, row)
        // The row spans the container's full width, so the container's centre-vertical gravity
        // only positions it vertically.
        val rowParams =
            RelativeLayout.LayoutParams(LayoutSizes.matchParent(), LayoutSizes.wrapContent())
        // On the start side the icon ends up 8 of padding plus 20 of margin in from the container
        // edge, and the end side gets the same inset.
        rowParams.marginStart = DensityUtils.dip(container.context, 20)
        rowParams.marginEnd = DensityUtils.dip(container.context, 20)
        val padding = DensityUtils.dip(container.context, 8)
        container.setPadding(padding, padding, padding, padding)
        row.layoutParams = rowParams
        LayoutBuilder.attachToContext(ctx, container)
        return container
    }

    /**
     * The position is ignored, and the icon keeps the drawable that createView set.
     */
    override fun bind(data: String, pos: Int) {
        tv_remark.text = data
    }
}
