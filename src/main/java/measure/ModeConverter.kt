package measure

import com.tormenix.app.measure.model.TorraVelDeviceModel
import com.tormenix.app.user.model.UserModel

/**
 * The mode a user's slot on a Wi-Fi scale keeps (entity.ScaleUser.method): the body composition
 * method the scale applies, with flags for an athlete user and for a user whose height unit is 1.
 * UserBindingPresenter recomputes it when a profile changes and marks the slots whose mode changed
 * for upload.
 */
object ModeConverter {

    /** Method of a scale without product settings (DeviceInfoModel.defaultModel). */
    const val DEFAULT_METHOD = 5

    private const val METHOD_MASK = 0x0F
    private const val ATHLETE_FLAG = 0x10
    private const val HEIGHT_UNIT_FLAG = 0x20

    /**
     * The method the scale uses (its product settings' useMethod, [DEFAULT_METHOD] without a scale or
     * settings) and whether the user measures as an athlete (personType 1).
     */
    fun computeValue(device: TorraVelDeviceModel?, user: UserModel): Pair<Int, Boolean> {
        val method = device?.deviceInfo?.useMethod() ?: DEFAULT_METHOD
        return Pair(method, user.personType == 1)
    }

    /** Packs a [computeValue] result: the method in the low four bits, the athlete flag above them. */
    fun encode(value: Pair<Int, Boolean>): Int =
        (value.first and METHOD_MASK) or (if (value.second) ATHLETE_FLAG else 0)

    /** The mode of a user whose height unit is 1: the encoded mode with the height unit flag set. */
    fun adjust(mode: Int): Int = mode or HEIGHT_UNIT_FLAG
}
