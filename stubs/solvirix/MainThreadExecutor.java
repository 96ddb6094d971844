// Stand-in for the scale maker's SDK class solvirix.MainThreadExecutor (not available): runs the listeners of
// TaskExecutors.MAIN_THREAD_EXECUTOR on Android's main thread.
package solvirix;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

final class MainThreadExecutor implements Executor {
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void execute(Runnable r) {
        handler.post(r);
    }
}
