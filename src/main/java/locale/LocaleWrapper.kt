package locale

import android.content.Context
import android.content.res.Configuration
import android.os.LocaleList
import com.tormenix.app.base.PreferenceStore
import settings.LanguageConfig

/**
 * Gives a screen's base context the language the user chose (saved as "sp_key_language"), so its
 * resources resolve in that language from the start.
 */
object LocaleWrapper {

    /**
     * [base] with its configuration switched to the chosen language; [base] itself when no
     * language has been chosen yet.
     */
    @JvmStatic
    fun wrap(base: Context?): Context? {
        if (base == null) return null
        val code = PreferenceStore.init(base).getString("sp_key_language", "", true)
        if (code.isNullOrEmpty()) return base
        val locale = LanguageConfig.LanguageType.fromCode(code).locale
        val config = Configuration(base.resources.configuration)
        config.setLocale(locale)
        config.setLocales(LocaleList(locale))
        return base.createConfigurationContext(config)
    }
}
