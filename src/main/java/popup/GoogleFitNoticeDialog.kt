package popup

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.tormenix.app.R
import dialog.CommonDialog

/**
 * Shown before Google Fit opens on phones where Health Connect can be used: tells that Health
 * Connect takes over from Google Fit. "Continue" runs [onContinue] (opens Google Fit); cancel only
 * closes. The dialog closes with the screen of [lifecycleOwner].
 */
class GoogleFitNoticeDialog(
    private val context: Context,
    private val lifecycleOwner: LifecycleOwner,
    private val onContinue: () -> Unit
) {

    /** Colour of the confirm button (0: the dialog's default). */
    private var confirmColor = 0

    /** From a screen (the lifecycle owner), with the confirm button in its theme colour. */
    constructor(context: Context, themeColor: Int, onContinue: () -> Unit) :
        this(context, context as LifecycleOwner, onContinue) {
        confirmColor = themeColor
    }

    fun show() {
        showNotice(context, lifecycleOwner, R.string.google_fit_notice_message, R.string.google_fit_notice_continue, onContinue, confirmColor)
    }
}

/** A message with cancel and [confirmRes] buttons, closed with the owner's screen; confirm runs [onConfirm]. */
internal fun showNotice(
    context: Context,
    lifecycleOwner: LifecycleOwner,
    messageRes: Int,
    confirmRes: Int,
    onConfirm: () -> Unit,
    confirmColor: Int = 0
) {
    if (lifecycleOwner.lifecycle.currentState == Lifecycle.State.DESTROYED) return
    val builder = CommonDialog.Builder()
        .setContext(context)
        .setMessageRes(messageRes)
        .setButtons(R.string.cancel, confirmRes)
        .setOnButtonClick { index -> if (index == 1) onConfirm() }
    if (confirmColor != 0) {
        builder.setColors(context.resources.getColor(R.color.color_gray_333333), confirmColor)
    }
    val dialog = builder.build()
    val observer = object : LifecycleEventObserver {
        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            if (event == Lifecycle.Event.ON_DESTROY) {
                source.lifecycle.removeObserver(this)
                if (dialog.isShowing) dialog.dismiss()
            }
        }
    }
    lifecycleOwner.lifecycle.addObserver(observer)
    dialog.setOnDismissListener { lifecycleOwner.lifecycle.removeObserver(observer) }
    dialog.show()
}
