// Stand-in for the scale maker's SDK interface solvirix.Continuation (not available): the step that
// Task.onSuccessTask runs on a successful result (see ChainedTask and ContinuationRunner).
package solvirix;

public interface Continuation<TResult, TContinuationResult> {
    /** Returns the task whose outcome the chained task takes. */
    Task<TContinuationResult> then(TResult result) throws Exception;
}
