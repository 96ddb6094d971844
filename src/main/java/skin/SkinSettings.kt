package skin

import android.content.res.Configuration
import android.content.res.Resources
import com.tormenix.app.base.PreferenceStore

/**
 * The skin choice: whether the skin follows the system's day/night mode, and whether it is day now.
 */
object SkinSettings {

    /** True when the skin is set to follow the system's day/night setting (off unless stored). */
    fun isAutoSwitch(): Boolean =
        PreferenceStore.getInstance().getBoolean("key_skin_auto_switch", false, true)

    /** True unless the system is in night mode. */
    fun isDayMode(): Boolean {
        val night = Resources.getSystem().configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        return night != Configuration.UI_MODE_NIGHT_YES
    }
}
