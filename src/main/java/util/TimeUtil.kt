package util

/** Time stamps as the app stores them next to server data. */
object TimeUtil {

    /** Now, in seconds since 1970, as text. */
    @JvmStatic
    fun currentTimestamp(): String = (System.currentTimeMillis() / 1000).toString()
}
