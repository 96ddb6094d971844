package featureflag

/**
 * Features that are switched on or off for the whole app (fixed in this build).
 */
object FeatureFlags {

    /**
     * Girth (body circumference) measuring is part of the app: the measure tab can show the girth
     * page, and measurements can be entered by hand for girth as well as for weight.
     */
    @JvmStatic
    fun isGirthEnabled(): Boolean = true

    /**
     * The scale's password lock (settings: device password, and the inbox setting beside it): the
     * app has its screens (DevicePassWordActivity, DeviceLockActivity).
     */
    @JvmStatic
    fun isPasswordLockEnabled(): Boolean = true

    /** Subscriptions need store billing, which this build has not (config.AppConfig.isSubscribeAvailable). */
    @JvmStatic
    fun isSubscriptionEnabled(): Boolean = config.AppConfig.isSubscribeAvailable()

    /** The flags as one instance: report.MeasureReport reads `FeatureFlags.settings.useFirstSet()`. */
    @JvmField
    val settings: FeatureFlags = this

    /**
     * Old-UI scales' reports use the first indicator set (brarovan.*, report.*Item) instead of the
     * second (app.measure.analysis.*), report.MeasureReport's "useOld". Which set this build used is
     * not in the first commit: the second until it is known.
     */
    fun useFirstSet(): Boolean = false
}
