package ota

import com.google.gson.JsonObject
import com.tormenix.app.measure.struct.OtaUpgradeInfo
import connection.ScaleConnection

/**
 * Reads firmware news for a scale (the answer of devices/check_firmware.json) and tells when
 * not to look for it.
 */
object OtaChecker {

    /** No news is looked for while a firmware upgrade runs. */
    @JvmStatic
    fun isSuppressed(): Boolean = ScaleConnection.isUpgrading()

    /**
     * The new firmware the answer announces, or null: the status_code must be "20000", an
     * upgrade_flag of 0 means nothing new, and bluetooth_upgrade must name the firmware. The
     * scale's name is the answer's show_name.
     */
    @JvmStatic
    fun parse(json: JsonObject): OtaUpgradeInfo? {
        if (text(json, "status_code") != "20000") return null
        val flag = json.get("upgrade_flag")
        if (flag != null && !flag.isJsonNull && flag.asInt == 0) return null
        val upgrade = json.get("bluetooth_upgrade")
        if (upgrade == null || !upgrade.isJsonObject) return null
        val o = upgrade.asJsonObject
        val url = text(o, "upgrade_url") ?: return null
        val version = o.get("latest_firmware_version")?.takeIf { !it.isJsonNull }?.asInt ?: return null
        return OtaUpgradeInfo(url, version, text(o, "ota_content") ?: "", text(o, "file_check_code") ?: "",
            text(json, "show_name") ?: "")
    }

    private fun text(o: JsonObject, key: String): String? {
        val e = o.get(key)
        return if (e == null || e.isJsonNull) null else e.asString
    }
}
