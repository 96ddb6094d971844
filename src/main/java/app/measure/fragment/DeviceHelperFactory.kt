/*
 * Supplies a fresh DeviceHelper on every call; nothing is cached.
 */
package app.measure.fragment

import device.DeviceHelper

internal object DeviceHelperFactory : () -> DeviceHelper {
    override fun invoke(): DeviceHelper = DeviceHelper()
}
