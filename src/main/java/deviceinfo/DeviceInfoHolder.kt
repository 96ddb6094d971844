package deviceinfo

import settings.UnitSettings

/** The units the scale is set to show: the height unit's key ("1" inches, "0" centimetres). */
object DeviceInfoHolder {
    @JvmStatic
    fun getHeightUnitKey(): String = if (UnitSettings.isHeightInch()) "1" else "0"
}
