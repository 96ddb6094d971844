/*
 * Draws divider bars for a RecyclerView in one color and thickness: a vertical bar to the right of
 * each attached child and a horizontal bar below it. Builder collects the color, thickness,
 * vertical inset and whether the adapter's final item gets bars, then copies them into a new
 * decoration. After building, the caller can add adapter positions to the two exclusion lists to
 * skip the vertical or horizontal bar of those items. Drawing happens in onDraw, so the bars sit
 * beneath the item views.
 */
package decoration

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import util.DensityUtils

//分隔线
class ProductItemDecoration : RecyclerView.ItemDecoration() {

    /**
     * Thickness in pixels of both bar kinds; build turns a 0 into the 1dp default.
     */
    private var width = 0f
    private var color = 0
    /**
     * build copies Builder's offset, and no Builder method changes it, so it stays 0 in built
     * decorations.
     */
    private var offset = 0
    private var showLast = false
    private var verticalInset = 0
    /**
     * Holds adapter positions, not child indexes, and starts empty.
     */
    val verticalExcluded = ArrayList<Int>()
    val horizontalExcluded = ArrayList<Int>()

    /**
     * outRect is left untouched in every case, so no extra space is reserved and the bars fall
     * within whatever margins the items have.
     */
    override fun getItemOffsets(outRect: Rect,
                                view: View,
                                parent: RecyclerView,
                                state: RecyclerView.State
    ) {
        val last = isLastItemHidden(parent, view)
        if (last) {
            return
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // A new Paint has the default FILL style, so drawRect paints a solid bar.
        val paint = Paint()
        paint.color = color
        drawVerticalDividers(c, parent, paint)
        drawHorizontalDividers(c, parent, paint)
    }

    private fun drawVerticalDividers(canvas: Canvas,
                                     parent: RecyclerView,
                                     paint: Paint
    ) {
        var i = 0
        // This holds the last child index, so the loop visits 0 through childCount-1; with no
        // children it is -1 and nothing is drawn.
        val childCount = parent.childCount - 1
        while (i <= childCount) {
            val child = parent.getChildAt(i)
            // After scrolling, child 0 may be, for example, adapter position 7. The exclusion
            // check uses that position.
            val childAdapterPosition = parent.getChildAdapterPosition(child)
            //排除最后一个item的分隔线
            if (isLastItemHidden(parent, child) || verticalExcluded.contains(childAdapterPosition)) {
                if (i == childCount) {
                    break
                }
                i++
                continue
            }
            val params = child.layoutParams as RecyclerView.LayoutParams
            // Example: right 300, rightMargin 4, width 2 gives x 304 to 306; top 100, bottom 200,
            // inset 10 gives y 110 to 190.
            val left = child.right + params.rightMargin.toFloat()
            val right = left + width
            val top = child.top + verticalInset.toFloat()
            val bottom = (child.bottom - verticalInset).toFloat()
            canvas.drawRect(left, top, right, bottom, paint)
            if (i == childCount) {
                break
            }
            i++
        }
    }

    fun drawHorizontalDividers(c: Canvas, parent: RecyclerView, paint: Paint) {
        var i = 0
        val childCount = parent.childCount - 1
        while (i <= childCount) {
            val child = parent.getChildAt(i)
            val childAdapterPosition = parent.getChildAdapterPosition(child)
            //排除最后一个item的分隔线
            if (isLastItemHidden(parent, child) || horizontalExcluded.contains(childAdapterPosition)) {
                if (i == childCount) {
                    break
                }
                i++
                continue
            }
            val params = child.layoutParams as RecyclerView.LayoutParams
            // Example: left 0, offset 0, width 2, right 300 gives x -2 to 300; bottom 200 plus
            // bottomMargin 4 gives y 204 to 206.
            val left = child.left + offset - width
            val right = child.right - offset.toFloat()
            val top = child.bottom + params.bottomMargin.toFloat()
            val bottom = top + width
            c.drawRect(left, top, right, bottom, paint)
            if (i == childCount) {
                break
            }
            i++
        }
    }

    /**
     * 判断是否是最后一个item
     */
    private fun isLastItemHidden(parent: RecyclerView, child: View): Boolean {
        // With showLast set, the last item is never hidden and only the exclusion lists skip bars.
        if (showLast) {
            return false
        }
        val childAdapterPosition = parent.getChildAdapterPosition(child)
        val adapter = parent.adapter
        // The last item is the adapter's final position, not the last visible child. The adapter
        // must be set, or the !! throws.
        return childAdapterPosition == adapter!!.itemCount - 1
    }

    /**
     * Each setter returns the same Builder, so calls can be chained before build.
     */
    class Builder {
        private var color = 0
        private var offset = 0
        private var width = 0f
        private var showLast = false
        private var verticalInset = 0

        /**
         * 设置分隔线和边缘的距离
         */
        fun verticalInset(vertical: Int): Builder {
            verticalInset = vertical
            return this
        }

        /**
         * 设置颜色
         */
        fun color(color: Int): Builder {
            this.color = color
            return this
        }

        /**
         * 设置分隔线的宽度或者高度
         */
        fun width(width: Float): Builder {
            this.width = width
            return this
        }

        /**
         * 是否显示最后一个
         */
        fun showLast(showLast: Boolean): Builder {
            this.showLast = showLast
            return this
        }

        /**
         * Only a width of exactly 0 is replaced, using DensityUtils.dp(1f).
         */
        fun applyDefaultWidth() {
            if (width == 0f) {
                width = DensityUtils.dp(1f).toFloat()
            }
        }

        fun build(): ProductItemDecoration {
            // This runs on the Builder itself, so the Builder's own width is also changed for any
            // later build.
            applyDefaultWidth()
            val decoration = ProductItemDecoration()
            decoration.color = color
            decoration.width = width
            decoration.offset = offset
            decoration.showLast = showLast
            decoration.verticalInset = verticalInset
            return decoration
        }
    }
}
