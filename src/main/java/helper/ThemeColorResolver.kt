/*
 * Returns a colour resource id for the theme. When option 1 is on and the language setting is
 * European with no saved index, it gives a fixed colour. Otherwise it maps the saved palette index
 * to a resource named theme_ plus the hex digits, falling back to white.
 */
package helper

import android.content.Context
import com.tormenix.app.R
import logging.AppLog
import com.tormenix.app.base.PreferenceStore

object ThemeColorResolver{
    fun resolveThemeColor(context: Context): Int {
        if(FeatureFlags.isOption1() && AppSettingsHelper.isEuropeanLanguage() && !AppSettingsHelper.hasThemeColorIndex())
            return R.color.area_color_2F2F89
        val colors = "#03a9f4,#006baf,#89ce5c,#ff7143,#e50038,#9b539c,#00ca9d,#ffa827,#8682a5,#f64c73,#f194bd,#30308a"
            .split(",")

        // 预先获取默认值
        val defaultIndex = colors.indexOf("#e50038")

        // With nothing saved, this is index 4, the "#e50038" entry.
        val colorIndex =  PreferenceStore.getInstance().getInt("theme_color_index", defaultIndex, true)

        val colorRes =  try {
            // Example: index 4 becomes "theme_e50038". An index outside 0 to 11 throws here and
            // ends in white.
            val colorName = colors[colorIndex].replace("#", "theme_")
            val resId = context.getResources().getIdentifier(colorName, "color", context.getPackageName())
            // getIdentifier returns 0 when no colour resource has that name.
            if (resId == 0) R.color.white else resId
        } catch (e: Exception) {
            AppLog.e(ThemeColorResolver::class.java.simpleName, e.toString())
            R.color.white
        }


        return colorRes
    }
}
