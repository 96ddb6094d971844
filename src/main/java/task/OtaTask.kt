package task

/** A running firmware download; after [cancel] it reports nothing more. */
class OtaTask {

    @Volatile
    var isCancelled: Boolean = false
        private set

    fun cancel() {
        isCancelled = true
    }
}
