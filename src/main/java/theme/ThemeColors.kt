package theme

import android.content.Context
import com.tormenix.app.R

/** Colours of the app's screens that follow the resources rather than the user's theme colour. */
object ThemeColors {

    /** The colour of the divider lines of lists and grids. */
    @JvmStatic
    fun getColor(context: Context): Int = context.resources.getColor(R.color.list_divider_color, context.theme)
}
