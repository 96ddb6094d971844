package com.tormenix.app.base

import logging.Logger
import log.LogSink
import api.ApiConfig
import users.UserApi

/**
 * Each line goes to Logger.print under the "fitbit" tag, and flush has nothing to do.
 */
object FitbitLogger : LogSink {
    private val apiConfig by lazy { ApiConfig.create() }
    private val userApi by lazy { UserApi() }
    override fun log(log: String) {
        Logger.print("fitbit", log)
    }

    override fun flush() {}
}
