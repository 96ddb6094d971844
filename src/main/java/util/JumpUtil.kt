package util

/**
 * Checks of the data AppJumpPresenter puts on the partner app's jump link.
 */
object JumpUtil {

    /** True when there is no usable value: null, blank, or the text "null" a server may send. */
    @JvmStatic
    fun isEmpty(value: String?): Boolean = value.isNullOrBlank() || value.trim() == "null"
}
