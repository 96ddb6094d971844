package config

/**
 * Which message centre the measure tab's message icon and the message detail screen open: the
 * tabbed one (NewSystemMessageActivity) when enabled, else the plain list (SystemMessageActivity).
 * Off.
 */
object MessageConfig {
    fun isNewMessageCenterEnabled(): Boolean = false
}
