package websocket

import okhttp3.WebSocket

/**
 * The app's web socket to its server (the logout path closes it). No screen of this build opens
 * one yet, so [disconnect] finds nothing to close until a socket is [attach]ed.
 */
object BaseWebSocketCaller {

    /** Normal closure (RFC 6455). */
    private const val CLOSE_NORMAL = 1000

    @Volatile
    private var socket: WebSocket? = null

    /** Keeps [webSocket] as the app's open web socket, closing one kept before. */
    @JvmStatic
    fun attach(webSocket: WebSocket) {
        val old = socket
        socket = webSocket
        if (old != null && old !== webSocket) old.close(CLOSE_NORMAL, null)
    }

    /** Closes the open web socket, if any, giving [reason] to the server. */
    @JvmStatic
    fun disconnect(reason: String?) {
        val open = socket ?: return
        socket = null
        open.close(CLOSE_NORMAL, reason)
    }
}
