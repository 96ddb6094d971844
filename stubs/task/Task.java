package task;

/**
 * Stand-in for the scale maker's SDK class task.Task (not available): an entry of a connection's queue.
 */
public interface Task {
    void start();

    boolean isStarted();

    boolean isFinished();
}
