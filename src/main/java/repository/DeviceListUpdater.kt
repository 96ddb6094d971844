package repository

/**
 * Reads the account's bound scales from the server into the local table (DeviceRepository.syncDevices);
 * a guest (no owner user, UserRepository.hasOwnerUser) has no account to ask for.
 */
class DeviceListUpdater {

    fun update() {
        if (UserRepository().hasOwnerUser()) DeviceRepository().syncDevices()
    }

    companion object {
        @JvmField
        val instance = DeviceListUpdater()
    }
}
