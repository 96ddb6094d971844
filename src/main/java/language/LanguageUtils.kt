package language

import com.tormenix.app.base.PreferenceStore
import java.util.Locale

/** Questions about the language the app shows. */
object LanguageUtils {

    /**
     * Simplified or traditional Chinese: the language chosen in the app (saved as
     * "sp_key_language"), or the phone's language when none has been chosen.
     */
    @JvmStatic
    fun isChinese(): Boolean {
        val code = PreferenceStore.getInstance().getString("sp_key_language", "", true)
        if (!code.isNullOrEmpty()) {
            return code.startsWith("zh")
        }
        return Locale.getDefault().language == "zh"
    }
}
