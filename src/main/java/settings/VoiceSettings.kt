package settings

import android.content.Context
import com.tormenix.app.R
import com.tormenix.app.base.PreferenceStore

/**
 * The voice played after a weighing, per weight change: the keys VoiceDataModel.playVoice reads
 * ("type_weight_gain", "type_weight_loss", "type_weight_smooth"), each holding the index of the
 * chosen clip (0..6) or -1 for none.
 */
object VoiceSettings {

    /** The keys in page order: 0 gain, 1 loss, 2 steady. */
    @JvmField
    val KEYS = arrayOf("type_weight_gain", "type_weight_loss", "type_weight_smooth")

    private val TITLES = intArrayOf(R.string.voice_weight_gain, R.string.voice_weight_loss, R.string.voice_weight_smooth)

    /** The clips' names, in index order. */
    private val CLIPS = intArrayOf(
        R.string.voice_clip_1, R.string.voice_clip_2, R.string.voice_clip_3, R.string.voice_clip_4,
        R.string.voice_clip_5, R.string.voice_clip_6, R.string.voice_clip_7
    )

    @JvmStatic
    fun title(context: Context, type: Int): String =
        if (type in TITLES.indices) context.getString(TITLES[type]) else ""

    /** The chosen clip's index for the weight change (0 when never chosen, -1 none). */
    @JvmStatic
    fun chosen(type: Int): Int =
        if (type in KEYS.indices) PreferenceStore.getInstance().getInt(KEYS[type], 0, true) else 0

    /** The clips' names followed by "none" (the last entry, stored as -1). */
    @JvmStatic
    fun choiceNames(context: Context): List<String> =
        CLIPS.map { context.getString(it) } + context.getString(R.string.voice_clip_none)

    /** The name of the clip at the index (-1 or out of range: "none"). */
    @JvmStatic
    fun clipName(context: Context, index: Int): String =
        if (index in CLIPS.indices) context.getString(CLIPS[index]) else context.getString(R.string.voice_clip_none)
}
