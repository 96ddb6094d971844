package logging

/**
 * Takes the lines of the BLE debug log; logIfNotNull skips nulls.
 */
interface BleLogSink {
    fun log(log: String)

    fun logIfNotNull(log: String?)

    companion object {
        /**
         * Account-server path (relative to the API base URL, like the paths of api.UserService)
         * where the URL of an uploaded debug log is reported as "errors_json". The server's
         * documentation was not available: the name follows the server's "<area>/<action>.json"
         * pattern and may need correcting.
         */
        const val LOG_UPLOAD_PATH = "commons/upload_errors.json"
    }
}
