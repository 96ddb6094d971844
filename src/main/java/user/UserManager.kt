package user

import com.tormenix.app.base.PreferenceStore
import session.SessionCache

/**
 * Login state of the app's user, as the launcher asks for it. The session itself is held by
 * [SessionCache]; [loadSessionKey] reads it from the user store at start.
 */
class UserManager {

    /**
     * Reads the stored session key (and area code) into memory and the request headers.
     *
     * @return the session key, or null when nobody is logged in
     */
    fun loadSessionKey(): String? = SessionCache.load()

    /** True while a session key is loaded, that is from login until logout. */
    fun isLoggedIn(): Boolean = SessionCache.isLoggedIn

    /**
     * True when a session is stored that no email login made: every email login stores its account
     * ("login_account") with the session key ("session_key"), so a stored key without an account
     * comes from a third-party (social) login. The welcome and register screens then open the
     * login screen that clears that old session first.
     */
    fun isSocialLogin(): Boolean {
        val store = PreferenceStore.getInstance()
        val session = store.getUserString("session_key", null)
        val account = store.getString("login_account", null, true)
        return !session.isNullOrEmpty() && account.isNullOrEmpty()
    }

    companion object {
        private val shared by lazy { UserManager() }

        /** The one instance, for the Java screens. */
        @JvmStatic
        fun getInstance(): UserManager = shared
    }
}
