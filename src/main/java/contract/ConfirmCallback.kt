package contract

import mvp.MvpView

interface ConfirmCallback : MvpView {
    /**
     * Takes no arguments; the implementer holds whatever state confirmation needs.
     */
    fun onConfirm()
}
