package healthconnect

/**
 * Receives HealthConnect's log lines (a tag and a message), e.g. to pass them to the app log.
 */
fun interface HealthLogger {
    fun log(tag: String, msg: String)
}
