package com.tormenix.app.history.file

import java.io.File

/** The export file of the history screen: removing an old one and creating the new (with its folder). */
object HistoryFileHelper {

    /** Deletes the file if it exists; whether no file is left there. */
    @JvmStatic
    fun deleteFile(filePath: String): Boolean {
        val file = File(filePath)
        return !file.exists() || file.delete()
    }

    /** Creates the empty file and its missing parent folders; whether the file exists afterwards. */
    @JvmStatic
    fun createFile(filePath: String): Boolean {
        val file = File(filePath)
        if (file.exists()) return true
        return try {
            file.parentFile?.mkdirs()
            file.createNewFile()
        } catch (e: java.io.IOException) {
            false
        }
    }
}
