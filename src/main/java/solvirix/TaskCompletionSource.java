package solvirix;

/**
 * A {@link TaskCompletionSource} creates a new {@link Task}.
 * The Task created can be controlled by calling {@link #setResult(Object)}
 * and {@link #setException(Exception)}.
 */
public class TaskCompletionSource<TResult> {
    /**
     * Created eagerly so getTask() returns the same task before and after completion.
     */
    private final TaskImpl<TResult> task = new TaskImpl<>();

    /**
     * Gets the Task managed by this {@link TaskCompletionSource}.
     */
    public Task<TResult> getTask() {
        // Exposed as Task so completion goes through this source's methods.
        return task;
    }

    /**
     * Completes the Task with the provided exception.
     */
    public void setException(Exception e) {
        task.setException(e);
    }

    /**
     * Attempts to complete the Task with the provided exception and returns whether it succeeded.
     */
    public boolean trySetException(Exception e) {
        return task.trySetException(e);
    }

    /**
     * Completes the Task by setting the result to the provided {@code result}.
     */
    public void setResult(TResult result) {
        task.setResult(result);
    }

    /**
     * Attempts to set the result of the Task and returns whether it succeeded.
     */
    public boolean trySetResult(TResult result) {
        return task.trySetResult(result);
    }
}
