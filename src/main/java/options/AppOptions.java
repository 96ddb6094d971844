/*
 * Holds app-wide switches in one shared Config instance, DEFAULT; the outer class has a private
 * constructor and cannot be instantiated.
 */
package options;

/**
 * App-wide switches set once at start-up.
 */
public final class AppOptions {

    private AppOptions() {
    }

    /** The options the application runs with. */
    public static final Config DEFAULT = new Config();

    public static final class Config {
        /**
         * Both flags are volatile, so a value set on one thread is seen by reads on any other
         * thread.
         */
        private volatile boolean enabled;
        private volatile boolean autoInit;

        public boolean isEnabled() {
            return enabled;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public boolean isAutoInit() {
            return autoInit;
        }

        public void setAutoInit(boolean autoInit) {
            this.autoInit = autoInit;
        }
    }
}
