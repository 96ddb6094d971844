package shape

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View

/**
 * Gives the view a rectangle background: filled with [solidColor], outlined with [strokeColor]
 * (no outline when 0) [strokeWidth] px wide (1 dp when not given), corners rounded by
 * [cornerRadius] px.
 */
fun View.setShapeBackground(
    solidColor: Int = Color.TRANSPARENT,
    strokeColor: Int = 0,
    cornerRadius: Int = 0,
    strokeWidth: Int = -1
) {
    val drawable = GradientDrawable()
    drawable.setColor(solidColor)
    if (strokeColor != 0) {
        val width = if (strokeWidth >= 0) strokeWidth else Math.max(1, Math.round(resources.displayMetrics.density))
        drawable.setStroke(width, strokeColor)
    }
    drawable.cornerRadius = cornerRadius.toFloat()
    background = drawable
}
