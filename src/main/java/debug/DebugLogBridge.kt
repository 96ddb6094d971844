package debug

/**
 * Carries debug log lines from code that has no logger of its own to the one listener the app sets
 * (the app forwards them to its log). Without a listener the lines are dropped.
 */
object DebugLogBridge {

    fun interface LogListener {
        fun onLog(tag: String, msg: String)
    }

    @Volatile
    private var listener: LogListener? = null

    fun setLogListener(listener: LogListener?) {
        this.listener = listener
    }

    fun log(tag: String, msg: String) {
        listener?.onLog(tag, msg)
    }
}
