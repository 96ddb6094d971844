package mapper

import android.health.connect.HealthPermissions
import permission.Permission

/** The platform's name (android.permission.health.*) of each of the app's Health Connect permissions. */
object PermissionMapper {

    @JvmStatic
    fun toPlatformString(permission: Permission): String = when (permission) {
        Permission.WRITE_WEIGHT -> HealthPermissions.WRITE_WEIGHT
        Permission.WRITE_BODYFAT -> HealthPermissions.WRITE_BODY_FAT
    }
}
