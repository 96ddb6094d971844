package repository

/** Reads the account's bound scales from the server into the local table (DeviceRepository.syncDevices). */
class DeviceListUpdater {

    fun update() = DeviceRepository().syncDevices()

    companion object {
        @JvmField
        val instance = DeviceListUpdater()
    }
}
