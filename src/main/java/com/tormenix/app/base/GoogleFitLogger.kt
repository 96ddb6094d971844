/*
 * Log sink printing each message under the "googleFit" tag; flush does nothing.
 */
package com.tormenix.app.base

import logging.AppLog
import log.LogSink

object GoogleFitLogger : LogSink {
    override fun log(log: String) {
        AppLog.print("googleFit", log)
    }

    override fun flush() {}
}
