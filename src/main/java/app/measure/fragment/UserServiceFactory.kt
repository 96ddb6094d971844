package app.measure.fragment

import app.service.UserService

/**
 * Each call builds a new UserService; nothing is cached between calls.
 */
internal object UserServiceFactory : () -> UserService {
    override fun invoke(): UserService = UserService()
}
