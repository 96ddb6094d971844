package task;

import constant.LogLevel;
import logging.AppLog;

/**
 * Stand-in for the scale maker's SDK class task.DeviceTask (not available): one job of a device
 * controller's queue. run does the job and calls finish when it is done; cancel ends it unrun.
 */
public abstract class DeviceTask {
    /** Names a task; a unique key stands for a job that may be queued only once. */
    public static final class Key {
        private final String name;
        private final boolean unique;

        public Key(String name, boolean unique) {
            this.name = name;
            this.unique = unique;
        }

        public boolean isUnique() {
            return unique;
        }

        public boolean conflictsWith(Key other) {
            return other != null && name.equals(other.name);
        }

        @Override
        public String toString() {
            return name + (unique ? " (unique)" : "");
        }
    }

    public enum State { WAITING, RUNNING, FINISHED, CANCELLED }

    private final Key key;
    private volatile State state = State.WAITING;

    protected DeviceTask(Key key) {
        this.key = key;
    }

    protected abstract void run();

    public final void start() {
        if (state == State.WAITING) {
            state = State.RUNNING;
            run();
        }
    }

    protected final void finish() {
        if (state == State.RUNNING) {
            state = State.FINISHED;
        }
    }

    public void cancel() {
        if (state != State.FINISHED) {
            state = State.CANCELLED;
        }
    }

    public Key getKey() {
        return key;
    }

    public State getState() {
        return state;
    }

    public boolean isStarted() {
        return state != State.WAITING;
    }

    public boolean isFinished() {
        return state == State.FINISHED || state == State.CANCELLED;
    }

    public void log(LogLevel level, String message) {
        AppLog.debug(level.getLabel(), key, message);
    }
}
