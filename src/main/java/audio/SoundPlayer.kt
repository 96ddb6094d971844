package audio

import android.content.Context
import android.media.MediaPlayer
import logging.AppLog

/** Plays one of the app's sound clips (a raw resource); a clip started while another plays stops that one. */
object SoundPlayer {

    private var player: MediaPlayer? = null

    @JvmStatic
    fun play(context: Context, resId: Int) {
        stop()
        val p = MediaPlayer.create(context.applicationContext, resId)
        if (p == null) {
            AppLog.w("SoundPlayer", "clip $resId can't be played")
            return
        }
        player = p
        p.setOnCompletionListener {
            it.release()
            if (player === it) player = null
        }
        p.start()
    }

    @JvmStatic
    fun stop() {
        player?.let {
            try {
                it.stop()
            } catch (e: IllegalStateException) {
            }
            it.release()
        }
        player = null
    }
}
