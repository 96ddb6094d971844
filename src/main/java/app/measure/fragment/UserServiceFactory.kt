package app.measure.fragment

import api.UserApi

/**
 * Each call builds a new UserApi; nothing is cached between calls.
 */
internal object UserServiceFactory : () -> UserApi {
    override fun invoke(): UserApi = UserApi()
}
