/*
 * Each call to log picks today's file name and gets a writer from writerFor, which reuses the open
 * writer or closes it, creates the folder, prunes old files and opens the new day's file. The
 * writer and its file are state shared by log, flush and logFiles, which run synchronized on the
 * object. Lines sit in the buffer until flush or until the writer is closed on a day change or an
 * IO failure.
 */
package com.tormenix.app.base

import android.util.Log
import filelog.FileLogConfig
import log.LogSink
import java.io.BufferedWriter
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStreamWriter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Appends log lines to one file per day ("yyyy-MM-dd.log") in FileLogConfig's folder. When a day's
 * file is opened, files older than FileLogConfig.keepDays days are deleted. Lines are dropped while
 * no folder is configured.
 */
object LogFilePrinter : LogSink {

    private const val SUFFIX = ".log"

    private var writer: BufferedWriter? = null
    private var openFile: File? = null

    @Synchronized
    override fun log(log: String) {
        val dir = FileLogConfig.logDir ?: return
        val file = File(dir, dayName(System.currentTimeMillis()) + SUFFIX)
        try {
            val w = writerFor(dir, file)
            w.write(log)
            w.newLine()
        } catch (e: IOException) {
            FileLogConfig.debugLog("cannot write ${file.path}: $e")
            // Dropping the writer after a failure makes the next line reopen the file instead of
            // writing to a broken stream.
            close()
        }
    }

    @Synchronized
    override fun flush() {
        try {
            writer?.flush()
        } catch (e: IOException) {
            FileLogConfig.debugLog("cannot flush ${openFile?.path}: $e")
            close()
        }
    }

    /** The day files in the folder, oldest first. */
    @Synchronized
    fun logFiles(): List<File> {
        val dir = FileLogConfig.logDir ?: return emptyList()
        return (dir.listFiles() ?: emptyArray())
            .filter { it.isFile && it.name.endsWith(SUFFIX) }
            .sortedBy { it.name }
    }

    private fun writerFor(dir: File, file: File): BufferedWriter {
        val current = writer
        // The writer is kept only while the day is the same, so the first line after midnight
        // closes yesterday's file.
        if (current != null && file == openFile) return current
        close()
        if (!dir.isDirectory && !dir.mkdirs()) throw IOException("cannot create ${dir.path}")
        deleteOldFiles(dir)
        // Append mode keeps the day's earlier lines when the file is reopened after a close.
        val w = BufferedWriter(OutputStreamWriter(FileOutputStream(file, true), Charsets.UTF_8))
        writer = w
        openFile = file
        FileLogConfig.debugLog("writing ${file.path}")
        return w
    }

    private fun deleteOldFiles(dir: File) {
        val keepDays = FileLogConfig.keepDays
        // With keepDays = 3, oldest is the name of the day two days back. Today and the two days
        // before it stay.
        val oldest = dayName(System.currentTimeMillis() - (keepDays - 1) * DAY_MS)
        for (f in dir.listFiles() ?: return) {
            val name = f.name
            // Day names compare as strings in date order.
            if (f.isFile && name.endsWith(SUFFIX) && name.removeSuffix(SUFFIX) < oldest) {
                if (f.delete()) FileLogConfig.debugLog("deleted old log ${f.path}")
            }
        }
    }

    private fun close() {
        try {
            writer?.close()
        } catch (e: IOException) {
            Log.w("LogFilePrinter", "close failed", e)
        }
        writer = null
        openFile = null
    }

    private const val DAY_MS = 24L * 60 * 60 * 1000

    private fun dayName(millis: Long): String = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date(millis))
}
