package ota

import com.tormenix.app.base.PreferenceStore
import com.tormenix.app.measure.struct.OtaUpgradeInfo

/**
 * The newest firmware the server announced for each scale (devices/check_firmware.json, see
 * [OtaChecker]), kept by MAC in the general preferences so it survives restarts.
 * user.DeviceManager.needsUpgrade compares it with the firmware a scale reports.
 */
object FirmwareNews {

    private const val KEY_PREFIX = "key_new_firmware_version_"

    /** Keeps the announced version for this scale; ignored without a MAC. */
    @JvmStatic
    fun record(mac: String?, info: OtaUpgradeInfo) {
        if (mac.isNullOrEmpty()) return
        PreferenceStore.getInstance().getEditor()
            .putInt(KEY_PREFIX + mac, info.latestFirmwareVersion).apply()
    }

    /** The version last announced for this scale, 0 when none was. */
    @JvmStatic
    fun latestVersion(mac: String?): Int {
        if (mac.isNullOrEmpty()) return 0
        return PreferenceStore.getInstance().getInt(KEY_PREFIX + mac, 0, true)
    }

    /** Forgets the news for this scale (after it was upgraded or unbound). */
    @JvmStatic
    fun clear(mac: String?) {
        if (mac.isNullOrEmpty()) return
        PreferenceStore.getInstance().getEditor().remove(KEY_PREFIX + mac).apply()
    }
}
