package user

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
}
