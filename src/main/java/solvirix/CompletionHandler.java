package solvirix;

/**
 * Handler for the completion of a {@link Task}.
 */
interface CompletionHandler<TResult> {
    /**
     * Called once for each queued handler when the task's completion is dispatched.
     */
    void handle(Task<TResult> task);
}
