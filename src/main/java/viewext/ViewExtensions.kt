package viewext

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.view.ViewManager
import android.widget.LinearLayout
import com.tormenix.app.other.widget.imageview.CircleImageView
import drawables.DividerDrawable
import org.jetbrains.anko.AnkoInternals

/** Adds a [CircleImageView] to this parent, set up by [init]. */
inline fun ViewManager.circleImageView(init: CircleImageView.() -> Unit = {}): CircleImageView =
    AnkoInternals.create(this, { ctx: Context -> CircleImageView(ctx) }, 0, init)

/** The theme's primary text colour (black when the theme has none). */
fun Context.defaultTextColor(): Int {
    val a = obtainStyledAttributes(intArrayOf(android.R.attr.textColorPrimary))
    try {
        return a.getColor(0, Color.BLACK)
    } finally {
        a.recycle()
    }
}

/**
 * Space between the children of this LinearLayout, in pixels: set as an empty [DividerDrawable]
 * (shown where showDividers asks).
 */
var LinearLayout.dividerWidth: Int
    get() = dividerDrawable?.intrinsicWidth ?: 0
    set(value) {
        dividerDrawable = DividerDrawable(value)
    }

/**
 * The bitmap of drawable [resId] with every visible pixel painted [color], each keeping its own
 * alpha (so the shape stays and only the colour changes).
 */
fun Context.tintedBitmap(color: Int, resId: Int): Bitmap {
    val options = BitmapFactory.Options().apply { inMutable = true }
    // Shapes and vectors do not decode as bitmaps: those are drawn at their own size instead.
    val source = BitmapFactory.decodeResource(resources, resId, options) ?: run {
        val drawable = resources.getDrawable(resId, theme)
        val bm = Bitmap.createBitmap(
            maxOf(1, drawable.intrinsicWidth), maxOf(1, drawable.intrinsicHeight), Bitmap.Config.ARGB_8888
        )
        drawable.setBounds(0, 0, bm.width, bm.height)
        drawable.draw(Canvas(bm))
        bm
    }
    val bitmap = if (source.isMutable && source.config == Bitmap.Config.ARGB_8888) source
    else source.copy(Bitmap.Config.ARGB_8888, true)
    val w = bitmap.width
    val h = bitmap.height
    val pixels = IntArray(w * h)
    bitmap.getPixels(pixels, 0, w, 0, 0, w, h)
    val rgb = color and 0x00FFFFFF
    for (i in pixels.indices) {
        val alpha = pixels[i] ushr 24
        if (alpha != 0) pixels[i] = (alpha shl 24) or rgb
    }
    bitmap.setPixels(pixels, 0, w, 0, 0, w, h)
    return bitmap
}
