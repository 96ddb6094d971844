package socket

import android.content.Context
import java.io.IOException
import java.net.Socket

/**
 * The app's plain socket connection (closed on logout). No screen of this build opens one yet, so
 * [stop] finds nothing to close until a socket is [attach]ed.
 */
object SocketManager {

    @Volatile
    private var socket: Socket? = null

    /** Keeps [connection] as the app's open socket, closing one kept before. */
    @JvmStatic
    fun attach(connection: Socket) {
        val old = socket
        socket = connection
        if (old != null && old !== connection) closeQuietly(old)
    }

    /** Closes the open socket, if any. */
    @JvmStatic
    fun stop(context: Context) {
        val open = socket ?: return
        socket = null
        closeQuietly(open)
    }

    private fun closeQuietly(s: Socket) {
        try {
            s.close()
        } catch (ignored: IOException) {
        }
    }
}
