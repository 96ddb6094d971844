package color

import android.content.Context
import textstyle.TextStyler

/** The colour a screen's status bar takes: the app's theme colour. */
object ColorResolver {
    @JvmStatic
    fun resolve(context: Context): Int = TextStyler.getThemeColor(context)
}
