package screen

import android.app.Activity
import com.tormenix.app.R
import statusbar.StatusBarHelper

/** The look screens give the system bars before setting their content. */
object ActivityStyle {

    /** A white status bar with dark icons, as the app's base screens use. */
    @JvmStatic
    fun setup(activity: Activity) {
        StatusBarHelper.of(activity)
            .barColor(R.color.white)
            .statusBarDark(true, 0.2f)
            .start()
    }
}
