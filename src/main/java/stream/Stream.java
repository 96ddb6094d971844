package stream;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * A small stream over an RxJava Observable: a source that emits when subscribed, an optional delay
 * (delivered on the main thread, so observers may touch views and start screens), and a subscriber.
 */
public final class Stream<T> {

    /** Emits the stream's values into the emitter it is given. */
    public interface Source<T> {
        void subscribe(StreamEmitter<T> emitter) throws Exception;
    }

    private final Observable<T> observable;

    private Stream(Observable<T> observable) {
        this.observable = observable;
    }

    public static <T> Stream<T> create(Source<T> source) {
        return new Stream<>(Observable.create(emitter -> source.subscribe(new StreamEmitter<T>() {
            @Override
            public void onNext(T value) {
                emitter.onNext(value);
            }

            @Override
            public void onError(Throwable error) {
                emitter.onError(error);
            }

            @Override
            public void onComplete() {
                emitter.onComplete();
            }
        })));
    }

    /**
     * Shifts every value by the given time; values arrive on the main thread.
     */
    public Stream<T> delay(long time, TimeUnit unit) {
        return new Stream<>(observable.delay(time, unit, AndroidSchedulers.mainThread()));
    }

    public void subscribe(Observer<? super T> observer) {
        observable.subscribe(observer);
    }
}
