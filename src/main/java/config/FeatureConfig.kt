package config

import settings.UiConfig
import users.CurrentUserManager

/**
 * Which version of the main screen this build shows (MainActivity).
 */
object FeatureConfig {

    /**
     * The new UI: the measure tab is MeasureTypeFragment (scale and girth pages) and the history
     * tab the new chart. The same flag as settings.UiConfig.shouldUseNewUi (the scale in use has
     * the new-UI product setting).
     */
    fun isNewUiEnabled(): Boolean = UiConfig.shouldUseNewUi()

    /**
     * Whether the first-visit guide pages of the measure tab (MeasureTypeFragment's guide on its
     * weight/girth tabs, shown once after an account is registered or first opened) are part of
     * the main screen: only with the new UI, and only while the guide may be shown
     * (CurrentUserManager.isGuideAllowed, the rule MeasureTypeFragment applies before showing it).
     */
    fun isSupportRegisterPage(): Boolean = isNewUiEnabled() && CurrentUserManager.isGuideAllowed()
}
