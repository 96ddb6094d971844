package observer;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import logging.AppLog;

/**
 * An Observer for streams whose results nobody waits for: values are taken and dropped, an error is
 * logged (not rethrown, so a failed background upload does not end the app).
 */
public class DefaultObserver<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
    }

    @Override
    public void onError(Throwable e) {
        AppLog.e("DefaultObserver", String.valueOf(e));
    }

    @Override
    public void onComplete() {
    }
}
