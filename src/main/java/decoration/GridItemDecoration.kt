package decoration

import android.graphics.Canvas
import android.graphics.Paint
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Divider lines of a grid of one-span cells (rows spanning the whole width get none): a line
 * below each cell and a short line between neighbouring columns, inset by [spacing] from the
 * cell's top and bottom; with [showTop] also a line above the first row.
 * Adapter positions in [paddingPositions] are blank cells and get no lines; those in
 * [indicatePositions] (the row of the selected cell) get no line below, so they join the detail
 * row under them.
 */
open class GridItemDecoration(
    val spacing: Int,
    val showTop: Boolean,
    val color: Int
) : RecyclerView.ItemDecoration() {

    val paddingPositions: MutableSet<Int> = LinkedHashSet()
    val indicatePositions: MutableSet<Int> = LinkedHashSet()

    private val paint = Paint().apply {
        this.color = this@GridItemDecoration.color
        style = Paint.Style.FILL
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val layoutManager = parent.layoutManager as? GridLayoutManager ?: return
        val spanCount = layoutManager.spanCount
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            if (position == RecyclerView.NO_POSITION || position in paddingPositions) continue
            val params = child.layoutParams as? GridLayoutManager.LayoutParams ?: continue
            if (params.spanSize != 1) continue
            val left = child.left.toFloat()
            val right = child.right.toFloat()
            val top = child.top.toFloat()
            val bottom = child.bottom.toFloat()
            if (showTop && layoutManager.spanSizeLookup.getSpanGroupIndex(position, spanCount) == 0) {
                c.drawRect(left, top, right, top + 1, paint)
            }
            if (position !in indicatePositions) {
                c.drawRect(left, bottom - 1, right, bottom, paint)
            }
            if (params.spanIndex < spanCount - 1 && bottom - top > 2 * spacing) {
                c.drawRect(right - 1, top + spacing, right, bottom - spacing, paint)
            }
        }
    }
}
