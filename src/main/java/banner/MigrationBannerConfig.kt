package banner

import com.tormenix.app.base.PreferenceStore

/**
 * Whether the measure screen still shows the data-migration banner. It is shown until the user
 * closes it; the choice is stored (general store), so it stays closed afterwards.
 */
object MigrationBannerConfig {

    private const val KEY_BANNER_VISIBLE = "key_migration_banner_visible"

    @JvmStatic
    fun isBannerVisible(): Boolean = PreferenceStore.getInstance().getBoolean(KEY_BANNER_VISIBLE, true, true)

    @JvmStatic
    fun setBannerVisible(visible: Boolean) {
        PreferenceStore.getInstance().putBoolean(KEY_BANNER_VISIBLE, visible, true)
    }
}
