/*
 * Keeps completion handlers in FIFO order and runs them against a task on the calling thread.
 * addHandler appends under the lock. dispatch drains the queue one handler at a time, and the
 * executing flag lets only one caller drain at once.
 */
package solvirix;

import java.util.ArrayDeque;
import java.util.Queue;

/**
 * A queue of completion handlers, they will be dispatched serially.
 */
final class CompletionQueue<TResult> {
    private Queue<CompletionHandler<TResult>> queue;
    private final Object lock = new Object();
    private boolean executing;

    /**
     * Adds a completion handler.
     */
    public final void addHandler(CompletionHandler<TResult> handler) {
        synchronized (lock) {
            // The deque is created lazily, so dispatch before any handler was added returns at
            // once.
            if (queue == null) {
                queue = new ArrayDeque<>();
            }
            queue.add(handler);
        }
    }

    /**
     * Dispatches handlers for the {@code task}.
     */
    public final void dispatch(Task<TResult> task) {
        CompletionHandler<TResult> handler;
        synchronized (lock) {
            // A concurrent or re-entrant dispatch returns immediately, and the loop already
            // draining picks up the handlers it would have run.
            if (queue == null || executing) {
                return;
            }
            executing = true;
        }

        while (true) {
            // The lock is taken again for each poll, so handlers added while one runs are still
            // drained, and handle itself runs outside the lock.
            synchronized (lock) {
                handler = queue.poll();
                if (handler == null) {
                    executing = false;
                    return;
                }
            }

            handler.handle(task);
        }
    }
}
