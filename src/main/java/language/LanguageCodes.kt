/*
 * Maps the app's language type strings to locale codes, returning "en" for any type not listed.
 */
package language

object LanguageCodes {
    fun toLocaleCode(type: String): String {
        return when (type) {
            "en" -> "en"
            "fa" -> "fr"
            "jp" -> "ja"
            "rus" -> "ru"
            "de" -> "de"
            "es" -> "es"
            "it" -> "it"
            "pt" -> "pt"
            "zh_CN" -> "zh"
            "zh_TW" -> "tc"
            else -> "en"
        }
    }
}
