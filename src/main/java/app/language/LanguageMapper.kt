package app.language

import settings.LanguageConfig

/**
 * Maps the app's stored language code ("sp_key_language") to the part of an H5 page address that
 * follows the H5 base URL: the body scanner page in that language.
 */
object LanguageMapper {

    private const val BODY_SCANNER_PATH = "h5/body-scanner/index.html?lang="

    /**
     * The page path with the two-letter language of [language] (an app code such as "fa" or "rus");
     * an unknown or null code gives English.
     */
    fun getUrlSegment(language: String?): String =
        BODY_SCANNER_PATH + LanguageConfig.LanguageType.fromCode(language).locale.language
}
