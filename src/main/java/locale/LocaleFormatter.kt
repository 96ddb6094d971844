package locale

import android.content.Context

/** Text with numbers written as the display language of the context writes them. */
object LocaleFormatter {
    @JvmStatic
    fun format(text: String, context: Context): String = LocaleNumberUtils.localize(text, context)
}
