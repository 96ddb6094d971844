// Stand-in for the scale maker's SDK class thread.TaskThread (not available): the one thread the SDK's tasks
// (task.AbstractTask) run their send, timeout and end steps on.
package thread;

import android.os.Handler;
import android.os.HandlerThread;

public final class TaskThread {
    private static Handler handler;

    private TaskThread() {
    }

    private static synchronized Handler handler() {
        if (handler == null) {
            HandlerThread thread = new HandlerThread("TaskThread");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        return handler;
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        handler().postDelayed(runnable, delayMillis);
    }

    public static void removeCallbacks(Runnable runnable) {
        if (runnable != null) {
            handler().removeCallbacks(runnable);
        }
    }
}
