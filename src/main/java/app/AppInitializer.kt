package app

import android.content.Context
import com.tormenix.app.base.PreferenceStore
import database.DatabaseManager

/**
 * Sets up the stores that are read outside the screens (the preferences and the user database),
 * for readers such as the app's content provider that may be asked before anything else has run.
 * Both set-ups leave an existing store as it is.
 */
class AppInitializer private constructor() {
    companion object {
        /** Set once [init] has run in this process. */
        @JvmField
        var instance: AppInitializer? = null

        fun init(context: Context) {
            PreferenceStore.init(context)
            DatabaseManager.init(context)
            instance = AppInitializer()
        }
    }
}
