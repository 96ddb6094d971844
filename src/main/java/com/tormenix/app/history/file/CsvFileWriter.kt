package com.tormenix.app.history.file

import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/** Writes CSV text to a file. */
object CsvFileWriter {

    /**
     * Writes [content] to [filePath] (replacing what is there) as UTF-8 with a byte-order mark, so
     * spreadsheet programs read non-Latin text correctly; whether it was written.
     */
    @JvmStatic
    fun write(filePath: String, content: String): Boolean {
        return try {
            FileOutputStream(File(filePath), false).use { out ->
                out.write(byteArrayOf(0xEF.toByte(), 0xBB.toByte(), 0xBF.toByte()))
                out.write(content.toByteArray(Charsets.UTF_8))
            }
            true
        } catch (e: IOException) {
            false
        }
    }
}
