package session

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Keeps the login session in memory (SessionCache: session key and area code for the requests) in
 * step with the stored one while the attached screen lives: it is read again each time that screen
 * comes back to the front, since another screen may have logged in or out meanwhile. The watch ends
 * when the screen is destroyed.
 */
object SessionWatcher {

    private var watched: Activity? = null
    private var callbacks: Application.ActivityLifecycleCallbacks? = null

    fun attach(activity: Activity) {
        detach()
        val app = activity.application ?: return
        watched = activity
        val cb = object : Application.ActivityLifecycleCallbacks {
            override fun onActivityResumed(a: Activity) {
                if (a === watched) SessionCache.load()
            }

            override fun onActivityDestroyed(a: Activity) {
                if (a === watched) detach()
            }

            override fun onActivityCreated(a: Activity, savedInstanceState: Bundle?) = Unit
            override fun onActivityStarted(a: Activity) = Unit
            override fun onActivityPaused(a: Activity) = Unit
            override fun onActivityStopped(a: Activity) = Unit
            override fun onActivitySaveInstanceState(a: Activity, outState: Bundle) = Unit
        }
        callbacks = cb
        app.registerActivityLifecycleCallbacks(cb)
    }

    private fun detach() {
        val activity = watched
        val cb = callbacks
        watched = null
        callbacks = null
        if (activity != null && cb != null) {
            activity.application?.unregisterActivityLifecycleCallbacks(cb)
        }
    }
}
