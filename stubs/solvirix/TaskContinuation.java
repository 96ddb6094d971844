// Stand-in for the scale maker's SDK interface solvirix.TaskContinuation (not available): the step that
// Task.continueWithTask runs on the completed task itself (see TaskForwarder).
package solvirix;

public interface TaskContinuation<TResult, TContinuationResult> {
    TContinuationResult then(Task<TResult> task) throws Exception;
}
