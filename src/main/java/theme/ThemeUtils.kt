package theme

import java.util.Locale

/** Helpers for the app's theme colour. */
object ThemeUtils {

    /** The theme colour as the web pages take it: "#rrggbb" (alpha dropped). */
    @JvmStatic
    fun themeColorOf(color: Int): String = String.format(Locale.US, "#%06x", color and 0xFFFFFF)

    /**
     * True when the user has picked a theme colour other than the stock one (the saved "theme_color"
     * differs from settings.ThemeColors.DEFAULT_COLOR): screens then tint their stock art with it.
     */
    @JvmStatic
    fun isCustomTheme(): Boolean =
        com.tormenix.app.base.PreferenceStore.getInstance()
            .getInt("theme_color", settings.ThemeColors.DEFAULT_COLOR, true) != settings.ThemeColors.DEFAULT_COLOR
}
