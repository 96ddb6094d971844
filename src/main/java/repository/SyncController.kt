package repository

import sync.SyncManager

/**
 * Starts the app's refresh of the current user's data in the background (sync.SyncManager: the
 * account's users are read again and the screens are told that the current user's data is current).
 */
object SyncController {

    private val manager = SyncManager()

    @JvmStatic
    fun sync() {
        manager.startTimerSafely { manager.refreshLatestDataInBackground() }
    }
}
