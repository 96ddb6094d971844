package common

import com.tormenix.app.base.PreferenceStore

/**
 * Whether the user of this device has agreed to the privacy policy: set when they tick the
 * agreement on the policy screen (PrivacyPolicyActivity) and go on to register. Kept in the
 * general store, so it survives logouts.
 */
object PolicyStatus {

    private const val KEY_AGREED = "privacy_policy_agreed"

    @JvmStatic
    fun isAgreed(): Boolean = PreferenceStore.getInstance().getBoolean(KEY_AGREED, false, true)

    @JvmStatic
    fun setAgreed(agreed: Boolean) {
        PreferenceStore.getInstance().edit().putBoolean(KEY_AGREED, agreed).apply()
    }
}
