package viewmodel

import android.content.SharedPreferences
import com.tormenix.app.base.PreferenceStore

/** Where the clip choice page stores the chosen clips (the app's preferences, settings.VoiceSettings' keys). */
class MeasureSoundViewModel private constructor() {

    val editor: SharedPreferences.Editor
        get() = PreferenceStore.getInstance().edit()

    companion object {
        @JvmStatic
        fun create(): MeasureSoundViewModel = MeasureSoundViewModel()
    }
}
