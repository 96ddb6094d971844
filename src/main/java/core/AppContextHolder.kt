package core

import users.CurrentUserManager

/** The app-wide sign-in state for Java callers (`AppContextHolder.instance.isLoggedIn()`). */
class AppContextHolder {

    fun isLoggedIn(): Boolean = CurrentUserManager.isLoggedIn

    companion object {
        @JvmField
        val instance = AppContextHolder()
    }
}
