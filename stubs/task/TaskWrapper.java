package task;

/**
 * Stand-in for the scale maker's SDK class task.TaskWrapper (not available): a queue entry that runs a
 * request.
 */
public class TaskWrapper implements Task {
    private final Request request;

    public TaskWrapper(Request request) {
        this.request = request;
    }

    public Request getRequest() {
        return request;
    }

    @Override
    public void start() {
        request.start();
    }

    @Override
    public boolean isStarted() {
        return request.isStarted();
    }

    @Override
    public boolean isFinished() {
        return request.isFinished();
    }
}
