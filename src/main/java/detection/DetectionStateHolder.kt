package detection

/**
 * The state of the Bluetooth check on its result screen: the check code it shows (0 when every
 * check passed).
 */
class DetectionStateHolder {
    var checkCode: Int = 0
}
