package com.tormenix.app.base;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import logging.AppLog;

/**
 * A quiet observer for background streams (no progress dialog, unlike BaseObserver): every callback
 * does nothing by default and subclasses override the ones they need; a failure is logged. The
 * optional view is the screen the stream reports to, kept for subclasses.
 */
public class BaseSubscriber<T> implements Observer<T> {

    private final Object view;
    private Disposable disposable;

    public BaseSubscriber() {
        this(null);
    }

    public BaseSubscriber(Object view) {
        this.view = view;
    }

    /** The screen given at construction, or null. */
    public Object getView() {
        return view;
    }

    @Override
    public void onSubscribe(Disposable d) {
        disposable = d;
    }

    @Override
    public void onNext(T t) {
    }

    @Override
    public void onError(Throwable e) {
        AppLog.e(getClass().getSimpleName(), "stream failed: " + e);
    }

    @Override
    public void onComplete() {
    }

    /** Cancels the subscription; no later callback arrives. */
    public void dispose() {
        if (disposable != null) {
            disposable.dispose();
        }
    }
}
