package com.tormenix.app.base

/**
 * The view side of the app's presenter contracts.
 */
interface BaseContract {

    /** A view a presenter talks to: it gives the presenter its context. */
    interface BaseView : BasePresenter.BaseView {
        /** Shows that work is under way; views without a progress display ignore it. */
        fun showLoading() {}

        fun hideLoading() {}

        /** Tells the user something; views without a message display ignore it. */
        fun showMessage(title: String, message: String) {}
    }
}
