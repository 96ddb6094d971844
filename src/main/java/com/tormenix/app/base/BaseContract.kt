package com.tormenix.app.base

/**
 * The view side of the app's presenter contracts.
 */
interface BaseContract {

    /** A view a presenter talks to: it gives the presenter its context. */
    interface BaseView : BasePresenter.BaseView
}
