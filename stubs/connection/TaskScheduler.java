package connection;

import core.BleEnv;

/**
 * Stand-in for the scale maker's SDK class connection.TaskScheduler (not available): delays the
 * connection's timeout, discovery and reconnect steps on the main looper (core.BleEnv's handler).
 */
public final class TaskScheduler {
    private static final Config CONFIG = new Config();

    private TaskScheduler() {
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        if (runnable != null) {
            BleEnv.postDelayed(runnable, delayMillis);
        }
    }

    public static void remove(Runnable runnable) {
        if (runnable != null) {
            BleEnv.removeCallbacks(runnable);
        }
    }

    public static Config getConfig() {
        return CONFIG;
    }

    /** Timing settings of the connections. */
    public static final class Config {
        private long connectTimeout = 10_000L;

        public long getConnectTimeout() {
            return connectTimeout;
        }
    }
}
