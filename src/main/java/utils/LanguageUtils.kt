/*
 * Reads the stored language code from preferences and reports Arabic when that code equals the
 * traditional-Arabic type's code or the plain string "ar".
 */
package utils

import settings.LanguageConfig as LanguageConstants
import com.tormenix.app.base.PreferenceStore

object LanguageUtils {
    /**
     * 获取当前语言
     */
    @JvmStatic
    fun getLanguage(): String {
        return PreferenceStore.getInstance().getString("sp_key_language", null, true)
    }

    @JvmStatic
    fun isArabic(): Boolean {
        return getLanguage() == LanguageConstants.LanguageType.ARABIC_TRAD_TYPE.code || getLanguage() == "ar"
    }
}
