package config

/**
 * Which message centre the app opens: the tabbed one (NewSystemMessageActivity) when enabled,
 * else the plain list (SystemMessageActivity). Off unless switched on.
 */
object MessageConfig {
    @Volatile
    private var newMessageCenter = false

    fun isNewMessageCenterEnabled(): Boolean = newMessageCenter

    fun setNewMessageCenterEnabled(enabled: Boolean) {
        newMessageCenter = enabled
    }
}
