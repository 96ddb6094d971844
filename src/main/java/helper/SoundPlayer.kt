/*
 * Plays a sound resource through one shared MediaPlayer. Each call to play releases the earlier
 * player before starting a new one, so one player is held at a time.
 */
package helper

import android.content.Context
import android.media.MediaPlayer

object SoundPlayer {

    private var mediaPlayer: MediaPlayer? = null

    fun play(context: Context, resId: Int) {
        mediaPlayer?.release()
        mediaPlayer = MediaPlayer()
        playSound(context, resId)
    }


    private fun playSound(context: Context, resId: Int) {
        // With resId 0, the empty player created in play stays held and nothing sounds.
        if (resId == 0) return
        try {
            if (mediaPlayer?.isPlaying == true) {
                mediaPlayer?.stop()
            }
            mediaPlayer?.release()
            // The previous player is stopped if it was still playing, and always released.
            mediaPlayer = MediaPlayer.create(context.applicationContext, resId)
            mediaPlayer?.let { startPlayer(it) }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun startPlayer(mp: MediaPlayer) {
        mp.start()
    }

}
