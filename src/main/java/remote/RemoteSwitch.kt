package remote

import com.tormenix.app.base.PreferenceStore

/**
 * Whether the server lets the app look for scale firmware news (the OTA switch). It is off until
 * data.LoginApi.queryOtaVersion has read the server's answer.
 */
object RemoteSwitch {

    const val KEY_OTA_SWITCH = "key_remote_ota_switch"

    @JvmStatic
    fun isEnabled(): Boolean = PreferenceStore.getInstance().getBoolean(KEY_OTA_SWITCH, false, true)

    @JvmStatic
    fun setEnabled(enabled: Boolean) {
        PreferenceStore.getInstance().edit().putBoolean(KEY_OTA_SWITCH, enabled).apply()
    }
}
