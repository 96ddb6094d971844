package drawables

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable

/**
 * An empty (transparent) divider of a fixed width, for LinearLayout.setDividerDrawable: it only
 * puts [width] pixels of space between the children.
 */
class DividerDrawable(val width: Int) : Drawable() {

    override fun getIntrinsicWidth(): Int = width

    override fun getIntrinsicHeight(): Int = 0

    override fun draw(canvas: Canvas) {
    }

    override fun setAlpha(alpha: Int) {
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSPARENT
}
