package sport

/**
 * Sport data of the running app. init marks it ready; BaseApplication calls it once at start-up.
 */
object SportDataManager {

    @Volatile
    var isInitialized = false
        private set

    fun init() {
        isInitialized = true
    }
}
