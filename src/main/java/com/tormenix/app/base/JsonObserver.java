package com.tormenix.app.base;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * An observer of a server answer that shows no progress dialog: errors are handled as
 * {@link BaseObserver} handles them (a toast for business and network errors), without a screen's
 * context. Subclasses override {@link #onNext(Object)} (the answer may be null) and may override
 * onError.
 */
public abstract class JsonObserver<T> implements Observer<T> {

    private final BaseObserver<T> errors = new BaseObserver<T>() {
    };

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
    }

    @Override
    public void onError(Throwable e) {
        errors.onError(e);
    }

    @Override
    public void onComplete() {
    }
}
