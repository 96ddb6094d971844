package session

import api.ApiHeaders
import com.tormenix.app.base.PreferenceStore

/**
 * The session of the logged-in user held in memory: the session key and area code that login
 * stored in the user store ("session_key", "sp_key_area_code"). [load] reads them and hands them
 * to the request headers; [clear] (on logout) drops them from memory and from the headers, and the
 * session key from the general store, where UserRepository.loginCallback writes it (the user store
 * falls back to it). The user store is wiped by whoever logs out.
 */
object SessionCache {

    private const val KEY_SESSION = "session_key"
    private const val KEY_AREA_CODE = "sp_key_area_code"

    @Volatile
    var sessionKey: String? = null
        private set

    @Volatile
    var areaCode: String? = null
        private set

    /** True while a non-empty session key is held. */
    val isLoggedIn: Boolean
        get() = !sessionKey.isNullOrEmpty()

    /**
     * Reads the stored session key and area code into memory and the request headers.
     *
     * @return the session key, or null when none is stored
     */
    @Synchronized
    fun load(): String? {
        val store = PreferenceStore.getInstance()
        sessionKey = store.getUserString(KEY_SESSION, null)?.takeIf { it.isNotEmpty() }
        areaCode = store.getUserString(KEY_AREA_CODE, null)?.takeIf { it.isNotEmpty() }
        ApiHeaders.setSessionKey(sessionKey)
        if (areaCode != null) ApiHeaders.setAreaCode(areaCode)
        return sessionKey
    }

    /** Forgets the session: the key leaves memory, the request headers and the general store. */
    @Synchronized
    fun clear() {
        sessionKey = null
        areaCode = null
        ApiHeaders.clearSession()
        PreferenceStore.getInstance().edit().remove(KEY_SESSION).commit()
    }
}
