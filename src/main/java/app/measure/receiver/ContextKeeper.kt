package app.measure.receiver

import android.annotation.SuppressLint
import android.content.Context

/** The running application's context (for work that outlives a screen, e.g. app-wide broadcasts). */
object ContextKeeper {
    @SuppressLint("PrivateApi", "DiscouragedPrivateApi")
    @JvmStatic
    fun appContext(): Context {
        val app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null)
            ?: throw IllegalStateException("no running application")
        return app as Context
    }
}
