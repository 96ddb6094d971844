// Stand-in for Google Play services Tasks (com.google.android.gms.tasks.RuntimeExecutionException), which can't be
// had: the unchecked wrapper a failed task's getResult() throws around the task's exception.
package com.google.android.gms.tasks;

public final class RuntimeExecutionException extends RuntimeException {
    public RuntimeExecutionException(Throwable cause) {
        super(cause);
    }
}
