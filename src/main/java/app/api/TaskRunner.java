/*
 * Names the app's task executor type; it adds nothing to Executor.
 */
package app.api;

import java.util.concurrent.Executor;

public interface TaskRunner extends Executor {
}
