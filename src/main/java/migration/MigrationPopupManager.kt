/*
 * Decides whether a migration popup from a server response should be shown. parseMigrationPopup
 * accepts only a status_code of "20000" and maps the migrate_popup object to MigratePopupModel
 * with Gson. It then checks, by the model's type, either a stored shown flag or a stored timestamp
 * against the current time through MigrateDateUtils. The flag and the timestamp live in
 * PreferenceStore and are read on each access, while parseMigrationPopup only reads them and never
 * writes them.
 */
package migration

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import com.google.gson.Gson
import com.google.gson.JsonObject
import java.util.Date
import dateutils.MigrateDateUtils
import com.tormenix.app.base.PreferenceStore
import migratepopup.MigratePopupModel

object MigrationPopupManager {

    private const val KEY_SHOW_MIGRATION_TIMESTAMP = "key_show_migration_timestamp"
    private const val KEY_IS_SHOW_MIGRATION_POPUP = "kIsShowMigrationPopup" // 0 否 1是
    var migrationTimestamp: Long
        get() = PreferenceStore.getInstance().getLong(KEY_SHOW_MIGRATION_TIMESTAMP, 0L)
        set(value) = PreferenceStore.getInstance().edit().putLong(KEY_SHOW_MIGRATION_TIMESTAMP, value).apply()

    var isShowMigrationPopup:Boolean
        get() = PreferenceStore.getInstance().getInt(KEY_IS_SHOW_MIGRATION_POPUP, 0) == 1
        set(value) = PreferenceStore.getInstance().edit().putInt(KEY_IS_SHOW_MIGRATION_POPUP, if (value) 1 else 0).apply()

    val gson: Gson by lazy { Gson() }
    var isPopupShowing: Boolean = false
    fun parseMigrationPopup(json: JsonObject): MigratePopupModel? {
        if (!json.has("status_code") || json.get("status_code").asString != "20000") return null
        if (json.has("migrate_popup")) {
            val migrationJSON = json.getAsJsonObject("migrate_popup")
            val popupModel = gson.fromJson(migrationJSON, MigratePopupModel::class.java) ?: return null
            val timestamp = migrationTimestamp
            // Type 1 shows the popup only while the flag is unset. Types 2 to 4 show it unless the
            // date check reports it due, with a missing timestamp read as Date(0). Any other type
            // suppresses it.
            val should = when (popupModel.type) {
                1 -> !isShowMigrationPopup
                2 -> !MigrateDateUtils.isDueType2(Date(), Date(timestamp))
                3 -> !MigrateDateUtils.isDueType3(Date(), Date(timestamp))
                4 -> !MigrateDateUtils.isDueType4(Date(), Date(timestamp))
                else -> false
            }
            return if (should) popupModel else null
        }
        return null
    }

    /**
     * A package counts as installed when PackageManager returns its ApplicationInfo, and as not
     * installed when it throws NameNotFoundException.
     */
    fun isPackageInstalled(context: Context, packageName :String): Boolean {
        var packageInfo: ApplicationInfo?
        try {
            packageInfo = context.packageManager.getApplicationInfo(packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            packageInfo = null
        }
        return packageInfo != null
    }
}
