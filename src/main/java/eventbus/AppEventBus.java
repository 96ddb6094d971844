package eventbus;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A small in-process event bus: registered subscribers receive every posted event, in
 * registration order, on the posting thread.
 */
public final class AppEventBus {

    /** Receives the events posted to the bus. */
    public interface Subscriber {
        void onEvent(Object event);
    }

    private static final AppEventBus DEFAULT = new AppEventBus();

    private final List<Subscriber> subscribers = new CopyOnWriteArrayList<>();

    public static AppEventBus getDefault() {
        return DEFAULT;
    }

    /** Registering the same subscriber twice keeps one registration. */
    public void register(Subscriber subscriber) {
        if (!subscribers.contains(subscriber)) {
            subscribers.add(subscriber);
        }
    }

    /** Removes the subscriber so that it receives no further events; unknown subscribers are ignored. */
    public void unregister(Subscriber subscriber) {
        subscribers.remove(subscriber);
    }

    public void post(Object event) {
        for (Subscriber subscriber : subscribers) {
            subscriber.onEvent(event);
        }
    }
}
