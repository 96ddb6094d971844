// Stand-in for the scale maker's SDK interface callback.AdvertiseListener (not available): hears whether the
// phone's Bluetooth advertisement started.
package callback;

public interface AdvertiseListener {
    void onStartSuccess();

    void onStartFailure();
}
