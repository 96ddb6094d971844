/*
 * Adds an Activity extension property that returns the LocalBroadcastManager instance for that
 * activity.
 */
package extensions

import android.app.Activity
import androidx.localbroadcastmanager.content.LocalBroadcastManager

val Activity.localBroadcastManager: LocalBroadcastManager
    get() = LocalBroadcastManager.getInstance(this)
