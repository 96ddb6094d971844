package sync

import com.tormenix.app.base.PreferenceStore
import io.reactivex.schedulers.Schedulers
import logging.AppLog
import network.RequestParams
import api.ApiClient
import settings.UnitSettings
import users.CurrentUserManager

/**
 * Keeps the account server's copy of the current user's units (weight_unit, height_unit) in step
 * with the units chosen on this phone. The per-user preference "user_unit_uploading_status2<id>"
 * is false while the chosen units are not yet on the server.
 */
object UnitSync {

    private const val KEY_PREFIX = "user_unit_uploading_status2"

    /**
     * The units have just been changed: marks them as not uploaded and, when logged in, sends them
     * (weight_unit: the stored weight-unit code; height_unit: 1 inch, 0 cm). The mark is cleared
     * once the server has them. Without a login they stay marked.
     */
    @JvmStatic
    fun markDirty() {
        val user = CurrentUserManager.currentUser ?: return
        val key = KEY_PREFIX + user.id
        PreferenceStore.getInstance().edit().putBoolean(key, false).commit()
        if (!CurrentUserManager.isLoggedIn || user.serverId == 0L) return
        val params = RequestParams()
            .put("id", user.serverId)
            .put("weight_unit", UnitSettings.getWeightUnit())
            .put("height_unit", if (UnitSettings.isHeightInch()) 1 else 0)
        ApiClient.service.postUserCall("users/update_user.json", params.toMap())
            .subscribeOn(Schedulers.io())
            .subscribe(
                { json ->
                    if (json.has("status_code") && json.get("status_code").asInt == 20000) {
                        PreferenceStore.getInstance().edit().putBoolean(key, true).commit()
                    }
                },
                { t -> AppLog.w("UnitSync", "unit upload failed: ${t.message}") }
            )
    }
}
