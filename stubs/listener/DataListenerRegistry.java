package listener;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Stand-in for the scale maker's SDK class listener.DataListenerRegistry (not available): the data
 * listeners in use; a listener leaves it when it is released.
 */
public final class DataListenerRegistry {
    private static final Set<ScaleDataListener> LISTENERS = new CopyOnWriteArraySet<>();

    private DataListenerRegistry() {
    }

    public static void register(ScaleDataListener listener) {
        LISTENERS.add(listener);
    }

    public static void unregister(ScaleDataListener listener) {
        LISTENERS.remove(listener);
    }
}
