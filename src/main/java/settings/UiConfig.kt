package settings

import user.DeviceManager

/**
 * Whether the app shows its new UI (the eight-electrode report set: fat mass, muscle mass and WHR
 * entries, the "_eight" report icons). The new UI is a product setting of a scale model
 * (DeviceInfoModel.useNewUI(), from the DEVICE_INFO records), so the app follows the scale in use:
 * the new UI is on when the current scale (user.DeviceManager.currentDevice()) has it. Without a
 * bound scale it is off.
 */
object UiConfig {

    @JvmStatic
    fun shouldUseNewUi(): Boolean = DeviceManager.currentDevice()?.deviceInfo?.useNewUI() == true
}
