package config

import com.tormenix.app.base.PreferenceStore

/**
 * Whether the users kept on the scale are to be deleted the next time it connects (switched on from
 * the settings screen). Kept in the app's preferences.
 */
object ScaleUserConfig {

    private const val KEY = "key_delete_scale_user_enabled"

    @JvmStatic
    fun setDeleteScaleUserEnabled(enabled: Boolean) {
        PreferenceStore.getInstance().editor().putBoolean(KEY, enabled).commit()
    }

    @JvmStatic
    fun isDeleteScaleUserEnabled(): Boolean = PreferenceStore.getInstance().getBoolean(KEY, false, true)
}
