package config

import appinfo.AppInfo

/**
 * The feature switches of this build, read by the screens that offer the feature. Values follow
 * what this build can do: there is no store billing here, so subscriptions are neither offered
 * nor shown; analytics tracing is off (no analytics library); the app works against the account
 * server (not local-only) and lets people look around as a guest (tourist mode).
 */
object AppConfig {

    /** This build's version name (the same as appinfo.AppInfo.VERSION_CODE, the manifest's versionName). */
    const val VERSION_NAME: String = AppInfo.VERSION_CODE

    /** Debug output (stack traces of failed calls); off unless the JVM property tormenix.debug is "true". */
    @JvmStatic
    val isDebug: Boolean
        get() = java.lang.Boolean.getBoolean("tormenix.debug")

    /** The new login screen (NewLoginActivity) instead of LoginActivity: config.LoginConfig decides. */
    @JvmStatic
    fun useNewLogin(): Boolean = LoginConfig.isNewLogin

    @JvmStatic
    fun isNewLoginEnabled(): Boolean = LoginConfig.isNewLogin

    /** Subscriptions need store billing, which this build has not: not available. */
    @JvmStatic
    fun isSubscribeAvailable(): Boolean = false

    /** The subscribe row stays hidden while subscriptions are not available. */
    @JvmStatic
    fun isSubscribeHidden(): Boolean = !isSubscribeAvailable()

    /** Guests may use the app without an account (tourist mode); the screens warn them first. */
    @JvmStatic
    fun isTouristModeEnabled(): Boolean = true

    /** The message centre with system and feedback messages (mine tab). */
    @JvmStatic
    fun isNewMessageEnabled(): Boolean = true

    /** Family members are managed through the new family screens (mine tab). */
    @JvmStatic
    fun isNewFamilyEnabled(): Boolean = true

    /** Click tracing of friends' charts goes to an analytics service, which this build has not. */
    @JvmStatic
    fun isTraceEnabled(): Boolean = false

    /**
     * A friend's data (FriendChartActivity) opens on the trend screen with its weight and girth
     * charts (trend.TrendFragment) while girth measuring is part of the app, else on the plain
     * chart screen.
     */
    @JvmStatic
    fun isFriendEnabled(): Boolean = featureflag.FeatureFlags.isGirthEnabled()

    /** Local-only mode (no account server): off, the app works with the account server. */
    @JvmStatic
    fun isLocalMode(): Boolean = false

    /** Uploading the recorded logs from the settings screen: debug builds only ([isDebug]). */
    @JvmStatic
    fun isLogUploadAllowed(): Boolean = isDebug

    /** The current user's (local) id, as Health Connect records carry it; 0 when no user is chosen. */
    @JvmStatic
    fun getUserId(): Int = users.CurrentUserManager.currentUser?.id?.toInt() ?: 0
}
