package popup

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import com.tormenix.app.R

/**
 * Shown when Health Connect is installed but must be updated before the app can use it. "Update"
 * runs [onUpdate] (opens Health Connect's store listing); cancel only closes. The dialog closes with
 * the screen of [lifecycleOwner].
 */
class HealthConnectUpdateDialog(
    private val context: Context,
    private val lifecycleOwner: LifecycleOwner,
    private val onUpdate: () -> Unit
) {

    /** Colour of the confirm button (0: the dialog's default). */
    private var confirmColor = 0

    /** From a screen (the lifecycle owner), with the confirm button in its theme colour. */
    constructor(context: Context, themeColor: Int, onUpdate: () -> Unit) :
        this(context, context as LifecycleOwner, onUpdate) {
        confirmColor = themeColor
    }

    fun show() {
        showNotice(context, lifecycleOwner, R.string.health_connect_update_message, R.string.health_connect_update_confirm, onUpdate, confirmColor)
    }
}
