package ui

import android.content.Context

/**
 * Anything that can give a context (a screen or a view), for helpers such as BaseObserver that
 * only need one to show dialogs and toasts.
 */
interface ContextView {
    val context: Context
}
