package com.tormenix.app.base

import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import logging.AppLog

/**
 * Observer of a yes/no answer (a permission request): override [onNext]. An error is only logged;
 * there is no loading dialog.
 */
abstract class BooleanObserver : Observer<Boolean> {

    override fun onSubscribe(d: Disposable) {
    }

    override fun onError(e: Throwable) {
        AppLog.e("BooleanObserver", "answer failed: " + e.message)
    }

    override fun onComplete() {
    }
}
