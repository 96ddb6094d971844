package executor;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the scale maker's SDK class executor.CommandExecutor (not available): runs the scale
 * events of a command handler on the main thread.
 */
public final class CommandExecutor {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private CommandExecutor() {
    }

    public static void run(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }
}
