package uploader

/**
 * Sends the app's recorded logs somewhere they can be read (AppLog.uploadLogs hands over to it).
 */
interface LogUploader {
    fun uploadLog()
}
