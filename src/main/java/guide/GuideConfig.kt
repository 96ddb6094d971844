package guide

/**
 * How the beginner guide is offered. In force-guide mode the guide cannot be skipped with the
 * back key; this build offers it as a choice the user may decline.
 */
object GuideConfig {
    private const val FORCE_GUIDE = false

    @JvmStatic
    fun isForceGuide(): Boolean = FORCE_GUIDE

    /**
     * The guide opens with an extra page that introduces tourist (guest) mode, while this build
     * offers that mode (config.AppConfig).
     */
    @JvmStatic
    fun hasExtendedGuide(): Boolean = config.AppConfig.isTouristModeEnabled()
}
