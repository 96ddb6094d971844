package com.tormenix.app.history.view

import users.CurrentUserManager as UserManager

internal object UserValidityCheck : () -> Boolean {
    /**
     * Checks the current user, read from UserManager at call time.
     */
    override fun invoke(): Boolean = UserManager.isValidUser(UserManager.currentUser)
}
