package app.measure.fragment

import app.helper.DeviceHelper

/**
 * Each call builds a new DeviceHelper; no instance is cached or shared between callers.
 */
internal object DeviceHelperFactory : () -> DeviceHelper {
    override fun invoke(): DeviceHelper = DeviceHelper()
}
