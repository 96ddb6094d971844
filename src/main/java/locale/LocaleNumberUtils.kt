package locale

import android.content.Context

/** Numbers written for the display language of a context. */
object LocaleNumberUtils {

    /**
     * The text with its decimal points written as the language writes them: "3.5kg" becomes
     * "3,5kg" where decimals take a comma, and stays as it is elsewhere.
     */
    @JvmStatic
    fun localize(text: String, context: Context): String =
        if (LocaleUtil.usesCommaDecimal(context)) text.replace(Regex("(?<=\\d)\\.(?=\\d)"), ",") else text
}
