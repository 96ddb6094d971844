package prefs

import android.content.Context
import com.tormenix.app.base.PreferenceStore

/**
 * The user chosen last in the mine tab's user list, kept in the user preferences
 * (com.tormenix.app.base.PreferenceStore) under "key_current_user_id"; it is saved on every tap,
 * also when the tap only opens a friend's charts.
 */
object UserPrefs {

    private const val KEY_CURRENT_USER_ID = "key_current_user_id"

    @JvmStatic
    fun saveCurrentUserId(context: Context, userId: Long) {
        PreferenceStore.getInstance().editUser().putLong(KEY_CURRENT_USER_ID, userId).apply()
    }
}
