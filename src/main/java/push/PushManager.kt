package push

import android.content.Context
import android.util.Log

/**
 * Push messages. The push service is an outside one that this build does not include, so init
 * only records whether push was requested; no messages arrive.
 */
object PushManager {

    @Volatile
    var isEnabled = false
        private set

    fun init(context: Context, enabled: Boolean) {
        isEnabled = enabled
        Log.d("PushManager", "push requested: $enabled (no push service in this build)")
    }
}
