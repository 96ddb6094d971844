package settings;

import java.util.Locale;

/**
 * The languages the app offers. The declaration order is the list order of the language screens
 * and the index stored as "sp_key_locale" (see BaseApplication.buildLanguageModel and
 * FirstLanguageChooseActivity.getCurrentLanguageIndex), so entries must not be reordered.
 */
public final class LanguageConfig {

    private LanguageConfig() {
    }

    public enum LanguageType {
        ENGLISH_TYPE("en", Locale.ENGLISH),
        CHINESE_SIMPLE_TYPE("zh_CN", Locale.SIMPLIFIED_CHINESE),
        CHINESE_TRAD_TYPE("zh_TW", Locale.TRADITIONAL_CHINESE),
        KOREAN_TRAD_TYPE("ko", Locale.KOREA),
        JAPAN_TRAD_TYPE("jp", Locale.JAPAN),
        GERMAN_TRAD_TYPE("de", Locale.GERMANY),
        FRANCE_TRAD_TYPE("fa", Locale.FRANCE),
        RUSSIAN_TRAD_TYPE("rus", new Locale("ru", "RU")),
        SPANISH_TRAD_TYPE("es", new Locale("es", "ES")),
        PORTUGUESE_TRAD_TYPE("pt", new Locale("pt", "PT")),
        ARABIC_TRAD_TYPE("ar", new Locale("ar", "EG")),
        CZECH_TRAD_TYPE("cs", new Locale("cs", "CZ")),
        ITALIAN_TRAD_TYPE("it", Locale.ITALY),
        POLSKI_TRAD_TYPE("pl", new Locale("pl", "PL")),
        HUNGARY_TRAD_TYPE("hu", new Locale("hu", "HU"));

        /** The code saved as "sp_key_language" and sent to the server. */
        public final String code;
        /** The locale the app's resources switch to for this language. */
        public final Locale locale;

        LanguageType(String code, Locale locale) {
            this.code = code;
            this.locale = locale;
        }

        /**
         * The type whose code equals the given one (case ignored); English when none does.
         */
        public static LanguageType fromCode(String code) {
            for (LanguageType type : values()) {
                if (type.code.equalsIgnoreCase(code)) {
                    return type;
                }
            }
            return ENGLISH_TYPE;
        }
    }
}
