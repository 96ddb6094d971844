package profile

import java.util.concurrent.CopyOnWriteArrayList

/**
 * Tells the parts of the app that show the current user's name (title bars, widgets) which name to
 * show; users.CurrentUserManager calls [notifyName] when it loads a user.
 */
object DisplayNameNotifier {

    fun interface Listener {
        fun onDisplayName(name: String)
    }

    private val listeners = CopyOnWriteArrayList<Listener>()

    /** The name last notified, or null before the first user is loaded. */
    @Volatile
    var lastName: String? = null
        private set

    @JvmStatic
    fun addListener(listener: Listener) {
        listeners.addIfAbsent(listener)
    }

    @JvmStatic
    fun removeListener(listener: Listener) {
        listeners.remove(listener)
    }

    @JvmStatic
    fun notifyName(name: String) {
        lastName = name
        for (listener in listeners) listener.onDisplayName(name)
    }
}
