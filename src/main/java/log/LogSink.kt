package log

/**
 * Takes finished log lines one at a time (e.g. to write them to a file or forward them to the app
 * log); flush writes out anything held back.
 */
interface LogSink {
    fun log(log: String)

    fun flush()
}
