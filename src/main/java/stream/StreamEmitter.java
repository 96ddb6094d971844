package stream;

/**
 * What a {@link Stream}'s source hands its values to.
 */
public interface StreamEmitter<T> {
    void onNext(T value);

    void onError(Throwable error);

    void onComplete();
}
