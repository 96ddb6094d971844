package userinfo

import com.tormenix.app.base.PreferenceStore

/**
 * Whether a user of the account has agreed to the terms (UpdateWarnActivity's agree button sets it for
 * the owner, cancel clears it). Kept per server user id in the user store, so logging out forgets it.
 * The third argument of [update] is the kind of state; the only kind the app uses is 0, the terms
 * agreement.
 */
object UserStateUpdater {

    const val STATE_AGREEMENT = 0

    private fun key(serverId: Long, kind: Int) = "key_user_state_${kind}_$serverId"

    @JvmStatic
    fun update(serverId: Long, agreed: Boolean, kind: Int) {
        PreferenceStore.getInstance().editUser().putBoolean(key(serverId, kind), agreed).apply()
    }

    /** The stored state; false when none was stored for the user. */
    @JvmStatic
    fun isAgreed(serverId: Long, kind: Int = STATE_AGREEMENT): Boolean =
        PreferenceStore.getInstance().getUserBoolean(key(serverId, kind), false)
}
