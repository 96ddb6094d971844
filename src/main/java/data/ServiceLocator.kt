package data

import repository.DeviceRepository

/** The services the scale layer reaches without a screen: the bound scales' repository. */
object ServiceLocator {
    @JvmStatic
    val deviceService: DeviceRepository
        get() = DeviceRepository()
}
