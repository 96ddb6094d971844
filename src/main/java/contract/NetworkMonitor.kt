package contract

/**
 * Carries the athlete-mode choice made on SetAthleteModeActivity back to the screen that opened it
 * (RegisterActivity adds a listener; the athlete screen calls notifyEnabledChanged with the new
 * state). A screen removes its listener when it is destroyed.
 */
object NetworkMonitor {

    private val listeners = java.util.concurrent.CopyOnWriteArrayList<OnEnabledChangedListener>()

    fun addListener(listener: OnEnabledChangedListener) {
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    fun removeListener(listener: OnEnabledChangedListener) {
        listeners.remove(listener)
    }

    fun notifyEnabledChanged(enabled: Boolean) {
        for (listener in listeners) listener.onEnabledChanged(enabled)
    }
}
