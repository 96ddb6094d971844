package com.tormenix.app.base

import android.util.Log
import filelog.FileLogConfig
import logging.AppLog
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.LinkedBlockingQueue

/**
 * Turns log records into lines ("2024-03-01 08:15:30.120 I/Tag: message") and writes them to the
 * log's file printer on a background thread of its own. Lines that arrive before [start] wait in
 * the queue; when the queue is full, new lines are dropped.
 */
object LogHandler : AppLog.Handler {

    private const val CAPACITY = 2000

    private val queue = LinkedBlockingQueue<String>(CAPACITY)
    private val writeLock = Any()

    @Volatile
    private var worker: Thread? = null

    override fun handle(level: Int, tag: String, message: String) {
        queue.offer(format(level, tag, message))
    }

    /** Starts the writer thread once; later calls do nothing. */
    @Synchronized
    fun start() {
        if (worker != null) return
        val thread = Thread({ run() }, "LogHandler")
        thread.isDaemon = true
        worker = thread
        thread.start()
    }

    /** Writes every queued line now, on the calling thread. */
    override fun flush() {
        synchronized(writeLock) {
            val printer = AppLog.getFilePrinter() ?: return
            while (true) {
                val line = queue.poll() ?: break
                printer.log(line)
            }
            printer.flush()
        }
    }

    private fun run() {
        try {
            while (true) {
                val line = queue.take()
                synchronized(writeLock) {
                    val printer = AppLog.getFilePrinter()
                    if (printer != null) {
                        printer.log(line)
                        if (queue.isEmpty()) printer.flush()
                    }
                }
            }
        } catch (e: InterruptedException) {
            Thread.currentThread().interrupt()
        }
    }

    private fun format(level: Int, tag: String, message: String): String {
        val time = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(Date())
        val sb = StringBuilder(time).append(' ').append(levelLetter(level)).append('/').append(tag)
        if (FileLogConfig.includeThreadName) {
            sb.append(" [").append(Thread.currentThread().name).append(']')
        }
        return sb.append(": ").append(message).toString()
    }

    private fun levelLetter(level: Int): Char = when (level) {
        Log.VERBOSE -> 'V'
        Log.DEBUG -> 'D'
        Log.INFO -> 'I'
        Log.WARN -> 'W'
        Log.ERROR -> 'E'
        else -> 'A'
    }
}
