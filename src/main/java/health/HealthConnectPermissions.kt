package health

import healthconnect.HealthCommand
import permission.Permission

/** The Health Connect permissions the app asks for: one write permission per kind of data. */
object HealthConnectPermissions {

    fun requiredPermissions(): List<Permission> = HealthCommand.writeCommandList()
}
