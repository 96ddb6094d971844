package contract

import mvp.MvpView

interface GoalContract : MvpView {
    /**
     * Receives the enabled state as a single Boolean flag.
     */
    fun onEnabledChanged(isEnabled: Boolean)
}
