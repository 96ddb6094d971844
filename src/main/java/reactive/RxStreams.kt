package reactive

// The app's names for RxJava's Observable, as the measuring and pairing screens use them.

/** A stream of values (RxJava's Observable). */
typealias RxStream<T> = io.reactivex.Observable<T>

/** Same as [RxStream]. */
typealias Observable<T> = io.reactivex.Observable<T>

/** Same as [RxStream]: the answer a measuring screen gives to a step of the measurement. */
typealias ResultStream<T> = io.reactivex.Observable<T>
