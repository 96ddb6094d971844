package o0O0OOo

import mvp.MvpView

/**
 * Adds no members of its own beyond MvpView.
 */
interface ProfileView : MvpView
