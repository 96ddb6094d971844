/*
 * Builds and binds one cell of a picker whose items are matched against panel.chartType.
 * createView builds a frame with three children and keeps them in the lateinit fields. bind then
 * styles those children by comparing the item's index with panel.chartType, so only the matching
 * cell shows the marker, a filled circle and its name. A click stores the item's index as the
 * panel's chartType and asks the panel to refresh. The fields hold a single view's widgets, so
 * each delegate instance serves one view, and createView must run before bind.
 */
package chart

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.tormenix.app.R
import com.tormenix.app.other.image.ImageUtils
import adapter.ItemDelegate
import ids.IdGenerator
import model.ChartItem
import style.borderColor
import style.styledBy
import o0OOoo.OooOOO0_2
import o0OOoo0.OooO0OO_2
import o0OOoo0.OooO_2
import o0OOoo0.quatazaOOoo0o_2
import o0OOoo0.fitindexo00O0oO0_2

/**
 * The panel supplies the resources, colors and current chartType for styling, and it receives the
 * new chartType on click.
 */
internal class IndexItemDelegate(private val panel: ChartPanel) : ItemDelegate<ChartItem>() {

    /**
     * These are assigned only in createView, so reading them before it has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var topImage: ImageView
    lateinit var indexImage: ImageView
    lateinit var indexNameTv: TextView

    // Frame holding a hidden marker on top, the round index icon and a hidden label below it.
    override fun createView(context: Context): View {
        val internals = OooOOO0_2.quataza0Ofitindexfitindexo
        // The root frame wraps its content in width (-2), but it is never narrower than the
        // 60-unit minimum, and it matches the parent in height (-1).
        val indexRoot = quatazaOOoo0o_2.quatazaO00O00oO_3.quataza0Ofitindexfitindexo()
            .invoke(internals.quatazaOfitindex00oo(context, 0)).apply {
                minimumWidth = OooO0OO_2.quatazaOfitindex00Oo(this.context, 60)
                layoutParams = ViewGroup.LayoutParams(-2, -1)
            }
        val widgets = fitindexo00O0oO0_2.OooOo0O

        widgets.quatazaOfitindex00Oo()
            .invoke(internals.quatazaOfitindex00oo(internals.quatazaOfitindex00oO(indexRoot), 0)).apply {
                id = IdGenerator.generateId()
                visibility = View.GONE
                internals.quatazaOfitindex00o0(indexRoot, this)
                layoutParams = FrameLayout.LayoutParams(-2, -2).apply { gravity = Gravity.CENTER_HORIZONTAL }
            }.also { topImage = it }

        widgets.quatazaOfitindex00Oo()
            .invoke(internals.quatazaOfitindex00oo(internals.quatazaOfitindex00oO(indexRoot), 0)).apply {
                id = IdGenerator.generateId()
                scaleType = ImageView.ScaleType.CENTER
                internals.quatazaOfitindex00o0(indexRoot, this)
                layoutParams = FrameLayout.LayoutParams(
                    OooO0OO_2.quatazaOfitindex00Oo(indexRoot.context, 40),
                    OooO0OO_2.quatazaOfitindex00Oo(indexRoot.context, 40)
                ).apply {
                    topMargin = OooO0OO_2.quatazaOfitindex00Oo(indexRoot.context, 10)
                    gravity = Gravity.CENTER_HORIZONTAL
                }
            }.also { indexImage = it }

        widgets.quatazaOfitindex00oO()
            .invoke(internals.quatazaOfitindex00oo(internals.quatazaOfitindex00oO(indexRoot), 0)).apply {
                id = IdGenerator.generateId()
                styledBy(fontSize = 13f, color = panel.color)
                visibility = View.GONE
                gravity = Gravity.CENTER_HORIZONTAL
                internals.quatazaOfitindex00o0(indexRoot, this)
                layoutParams = FrameLayout.LayoutParams(-2, -2).apply {
                    // With the same conversion, the 40-unit icon spans offsets 10 to 50, so a
                    // label starting at 52 sits just below it.
                    topMargin = OooO0OO_2.quatazaOfitindex00Oo(indexRoot.context, 52)
                    gravity = Gravity.CENTER_HORIZONTAL
                }
            }.also { indexNameTv = it }

        internals.quatazaOfitindex00Oo(context, indexRoot)
        return indexRoot
    }

    override fun bind(data: ChartItem, position: Int) {
        // The icon is decoded again on every bind, and both branches recolor it before it is
        // shown.
        val bm = BitmapFactory.decodeResource(panel.resources, data.imageRes)
        // A cell counts as selected only when its own index equals the panel's current chartType.
        if (panel.chartType == data.index) {
            val bitmap = ImageUtils.replaceColorPix(context, R.drawable.up_triangle, panel.color)
            OooO_2.quatazaOfitindex00o0(topImage, bitmap)
            topImage.visibility = View.VISIBLE
            indexImage.background = GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                // OR-ing in 0xFF000000 forces full alpha, so a color such as 0x3366CC becomes the
                // opaque 0xFF3366CC.
                setColor(0xFF000000.toInt() or panel.color)
            }
            // Selected icons are recolored with -1 and unselected ones with -7829368, so the icon
            // itself also changes with the state.
            OooO_2.quatazaOfitindex00o0(indexImage, ImageUtils.replaceColorPix(-1, bm))
            indexNameTv.text = data.name
            OooO_2.quatazaOfitindex00oo(indexNameTv, panel.color)
            indexNameTv.visibility = View.VISIBLE
        } else {
            // An unselected cell gets only a 1-unit ring in borderColor instead of a filled
            // circle, and its marker and label are hidden again. This keeps a cell that was
            // selected earlier from showing stale decoration.
            indexImage.background = GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                val borderWidth = OooO0OO_2.quatazaOfitindex00Oo(context, 1)
                setStroke(borderWidth, borderColor(context))
            }
            OooO_2.quatazaOfitindex00o0(indexImage, ImageUtils.replaceColorPix(-7829368, bm))
            topImage.visibility = View.GONE
            indexNameTv.visibility = View.GONE
        }
    }

    override fun onItemClick(data: ChartItem, position: Int) {
        // chartType is set before refreshChart, so the refresh sees the newly chosen index.
        panel.chartType = data.index
        panel.refreshChart()
    }
}
