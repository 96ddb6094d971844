package language

import android.app.Activity
import com.tormenix.app.base.PreferenceStore
import locale.LocaleUtil
import settings.LanguageConfig

/**
 * Keeps a screen in the language the user chose: [attach] switches the screen's resources to the
 * language saved as "sp_key_locale" (a position in LanguageConfig.LanguageType), so its texts
 * come in that language. Nothing changes when no language has been chosen.
 */
class LanguageHelper {

    fun attach(activity: Activity) {
        val store = PreferenceStore.getInstance()
        if (!store.getBoolean("is_setting_language", false, true)) return
        val position = store.getInt("sp_key_locale", 0, true)
        val types = LanguageConfig.LanguageType.values()
        if (position in types.indices) {
            LocaleUtil.updateLocale(activity.resources, types[position].locale)
        }
    }
}
