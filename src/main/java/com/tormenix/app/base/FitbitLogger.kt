/*
 * Log sink that prints each message under the "fitbit" tag; flush does nothing.
 */
package com.tormenix.app.base

import logging.AppLog
import log.LogSink
import config.ApiConfig
import api.UserApi

object FitbitLogger : LogSink {
    private val apiConfig by lazy { ApiConfig.create() }
    private val userApi by lazy { UserApi() }
    override fun log(log: String) {
        AppLog.print("fitbit", log)
    }

    override fun flush() {}
}
