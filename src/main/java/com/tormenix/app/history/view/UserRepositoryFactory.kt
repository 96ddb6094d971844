/*
 * Each call creates a new UserRepository; no instance is shared.
 */
package com.tormenix.app.history.view

import repository.UserRepository

internal object UserRepositoryFactory : () -> UserRepository {
    override fun invoke(): UserRepository = UserRepository()
}
