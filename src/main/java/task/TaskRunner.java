/*
 * Contract for running a value-returning Task, with execution left to the implementation.
 */
package task;

public interface TaskRunner {

    interface Task<T> {

        T execute();
    }

    <T> T runTask(Task<T> task);
}
