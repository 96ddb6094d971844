/*
 * Supplies a new Handler per call, bound to the calling thread's Looper.
 */
package app.measure.fragment

import android.os.Handler

internal object HandlerFactory : () -> Handler {
    override fun invoke(): Handler = Handler()
}
