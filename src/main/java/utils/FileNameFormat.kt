package utils

/**
 * The date pattern that names the log files of [FileUtils.findOrCreateFile]: one file per day
 * ("yyyy-MM-dd.txt"), the same day naming as the app's log printer.
 */
object FileNameFormat {
    fun datePattern(): String = "yyyy-MM-dd"
}
