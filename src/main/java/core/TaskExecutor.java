/*
 * Holds the cached thread pool on which controller task loops run.
 */
package core;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class TaskExecutor {
    static final ExecutorService POOL = Executors.newCachedThreadPool();

}
