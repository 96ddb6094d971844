/*
 * Manages a directory of date-named text files: it creates the folder, names the file for a given
 * date, prunes the oldest entry once a count limit is reached, and deletes files or whole trees.
 */
package utils

import java.io.File
import java.text.SimpleDateFormat
import java.util.Comparator
import java.util.Date
import java.util.Locale

object FileUtils {

    //确保文件夹存在
    fun ensureDir( path:String):File{
        val file = File(path)
        if(!file.exists()){
            file.mkdirs()
        }
        return file
    }

    //1.文件数达到上限时，删除最早修改的文件
    //2.文件名以日期命名
    fun findOrCreateFile(path: String,now: Date,saveDeadline:Int): File {
        val key = SimpleDateFormat(FileNameFormat.datePattern(), Locale.CHINA).format(now)
        // Only a path is returned and nothing is created on disk; when the directory cannot be
        // listed, no pruning happens.
        val files = File(path).listFiles() ?: return File(path, "$key.txt")
        // Each call removes at most one entry, the oldest.
        if (files.size >= saveDeadline) {
            if (files.size > 1) {
                files.sortWith(LastModifiedComparator())
            }
            deleteFile(files[0])
        }
        return File(path, "$key.txt")
    }

    fun deleteFile(file: File) {
        if (!file.exists()) {
            return
        }

        // Children are removed first because a directory must be empty before it can be deleted.
        if (file.isDirectory) {
            for (child in file.listFiles()) {
                deleteFile(child)
            }
            file.delete()
        } else if (file.isFile) {
            file.delete()
        }
    }

    class LastModifiedComparator<T> : Comparator<T> {
        override fun compare(lhs: T, rhs: T): Int {
            // Sorting ascending by modification time puts the oldest file at index 0.
            return compareValues((lhs as File).lastModified(), (rhs as File).lastModified())
        }
    }
}
