package com.tormenix.app.base

/**
 * A [BaseObserver] tied to a screen: while the request runs the screen shows the loading dialog, and
 * failures are told to the user there (see [BaseObserver.onError]).
 */
open class ViewObserver<T>(view: BasePresenter.BaseView) : BaseObserver<T>(view)
