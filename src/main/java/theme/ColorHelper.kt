package theme

import android.content.Context
import base.ThemeColorProvider
import com.tormenix.app.base.PreferenceStore
import settings.ThemeColors
import skin.SkinFeature
import skin.SkinSettings

/**
 * The app's theme for screens that style themselves: the theme colour (the application's, see
 * base.ThemeColorProvider; else the saved "theme_color") and whether the dark skin is showing
 * (the skin switches with the system's night mode and it is night). common.ThemeHelper and
 * theme.ThemeManager callers import this object under those names.
 */
object ColorHelper {

    /** The current theme colour. */
    @JvmStatic
    fun get(context: Context): Int {
        val app = context.applicationContext
        if (app is ThemeColorProvider) return app.themeColor
        return PreferenceStore.getInstance().getInt("theme_color", ThemeColors.DEFAULT_COLOR, true)
    }

    /** Same as get: the primary (theme) colour. */
    @JvmStatic
    fun getPrimaryColor(context: Context): Int = get(context)

    /**
     * Whether status-bar text over the theme colour should be dark: only on a light theme colour
     * (relative luminance above one half, androidx ColorUtils), so the text stays readable.
     */
    @JvmStatic
    fun isDarkFont(context: Context): Boolean =
        androidx.core.graphics.ColorUtils.calculateLuminance(get(context)) > 0.5

    /**
     * What the status bar shows above a theme-coloured page (the measure page): the theme colour
     * as a drawable.
     */
    @JvmStatic
    fun statusBarDrawable(context: Context): android.graphics.drawable.Drawable =
        android.graphics.drawable.ColorDrawable(get(context))

    /** True while the dark skin is on: skins follow the system's night mode and it is night. */
    @JvmStatic
    val isDarkTheme: Boolean
        get() = SkinFeature.isEnabled() && SkinSettings.isAutoSwitch() && !SkinSettings.isDayMode()
}
