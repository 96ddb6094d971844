package com.tormenix.app.base

import reactive.Observable
import schedulers.AndroidSchedulers
import app.api.ApiHolder

/**
 * Upstream work subscribes on ApiHolder.ioThread, and everything downstream runs on the Android
 * main thread.
 */
fun <T> Observable<T>.prepareThread(): Observable<T> =
    subscribeOn(ApiHolder.ioThread).observeOn(AndroidSchedulers.mainThread())
