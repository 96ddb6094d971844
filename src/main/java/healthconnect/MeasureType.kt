package healthconnect

import permission.Permission

/** HealthConnectUploader's name for the kinds of data written to Health Connect ([HealthCommand]). */
typealias MeasureType = HealthCommand

/** The Health Connect permission that writing this kind of data needs. */
val HealthCommand.permission: Permission
    get() = command()

/** Every kind, in declaration order (weight, then body fat). */
fun HealthCommand.Companion.commands(): List<HealthCommand> = HealthCommand.values().toList()
