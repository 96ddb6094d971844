package dialog

/** Listener types of the message dialogs' builders. */
object DialogOptions {

    /** Told when the dialog's button it is set on (e.g. the positive one) is tapped. */
    abstract class ButtonListener {
        abstract fun onClick()
    }
}
