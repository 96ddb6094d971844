package app.measure.fragment

import api.UserApi as UserService

/**
 * Each call builds a new UserService; nothing is cached between calls.
 */
internal object UserServiceFactory : () -> UserService {
    override fun invoke(): UserService = UserService()
}
