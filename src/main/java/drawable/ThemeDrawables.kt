package drawable

import android.graphics.drawable.Drawable

/** Backgrounds drawn in the theme colour. */
object ThemeDrawables {

    /** The pill-shaped button background in this colour (as DrawableUtils.createButtonBackground). */
    @JvmStatic
    fun getDrawable(color: Int): Drawable = DrawableUtils.createButtonBackground(color)
}
