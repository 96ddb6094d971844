package subscriber;

import android.util.Log;

import eventbus.AppEventBus;

/**
 * The application-wide subscriber of the event bus: it logs every event posted app-wide.
 */
public class GlobalEventSubscriber implements AppEventBus.Subscriber {

    @Override
    public void onEvent(Object event) {
        Log.d("GlobalEventSubscriber", "event: " + event);
    }
}
