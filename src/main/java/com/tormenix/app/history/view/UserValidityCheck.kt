package com.tormenix.app.history.view

import users.CurrentUserManager

internal object UserValidityCheck : () -> Boolean {
    /**
     * Checks the current user, read from CurrentUserManager at call time.
     */
    override fun invoke(): Boolean = CurrentUserManager.isValidUser(CurrentUserManager.currentUser)
}
