package solvirix;

import java.util.concurrent.Executor;

/**
 * An {@link Executor} implementation that runs on the current thread.
 */
final class DirectExecutor implements Executor {
    @Override
    public final void execute(Runnable r) {
        // Runs inline, so exceptions from r propagate to the caller.
        r.run();
    }
}
