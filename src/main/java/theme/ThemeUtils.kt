package theme

import java.util.Locale

/** Helpers for the app's theme colour. */
object ThemeUtils {

    /** The theme colour as the web pages take it: "#rrggbb" (alpha dropped). */
    @JvmStatic
    fun themeColorOf(color: Int): String = String.format(Locale.US, "#%06x", color and 0xFFFFFF)
}
