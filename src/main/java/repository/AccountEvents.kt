package repository

import userinfo.UserStateUpdater
import java.util.concurrent.CopyOnWriteArrayList

/**
 * What UserRepository tells the rest of the app about the account: whether a user agreed to the
 * terms (the login answer's agree_flag, kept by userinfo.UserStateUpdater) and that a password reset
 * was accepted by the server (listeners added with [addPasswordResetListener] are called).
 */
object AccountEvents {

    private val passwordResetListeners = CopyOnWriteArrayList<Runnable>()

    /** Stores the terms agreement of the user with this server id. */
    @JvmStatic
    fun setAgreeFlag(userId: Long, agreed: Boolean) {
        UserStateUpdater.update(userId, agreed, UserStateUpdater.STATE_AGREEMENT)
    }

    @JvmStatic
    fun addPasswordResetListener(listener: Runnable) {
        passwordResetListeners.addIfAbsent(listener)
    }

    @JvmStatic
    fun removePasswordResetListener(listener: Runnable) {
        passwordResetListeners.remove(listener)
    }

    /** The server accepted a password reset request: the listeners are told. */
    @JvmStatic
    fun onPasswordReset() {
        for (listener in passwordResetListeners) listener.run()
    }
}
