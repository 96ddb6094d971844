package api;

import com.google.gson.JsonObject;
import com.tormenix.app.measure.model.TorraVelDeviceModel;

import base.BaseRepository;
import io.reactivex.Observable;
import network.RequestParams;
import repository.DeviceRepository;

/**
 * Server calls of the Wi-Fi scale pairing: looking a scale up by its MAC once it has joined the
 * network, checking that the server can be reached, and binding the scale to the account (stored
 * here and on the server through repository.DeviceRepository). Requests run on the io scheduler
 * and answer on the main thread; a status_code other than 20000 arrives as BizErrorException.
 */
public class DeviceApi extends BaseRepository {

    /** GET mac -> device_lists_ary: the scale that announced itself with this MAC (scale_name, internal_model, ...). */
    public static final String DEVICE_BY_MAC = "devices/show_wifi_device.json";
    /** GET -> status only. */
    public static final String NETWORK_STATUS = "commons/check_network.json";

    private final ApiClient client;

    public DeviceApi() {
        this(ApiClient.getInstance());
    }

    public DeviceApi(ApiClient client) {
        this.client = client;
    }

    /** The server's record of the scale with this MAC (colon-separated, as the pairing screen builds it). */
    public Observable<JsonObject> fetchDeviceInfo(String mac) {
        final RequestParams params = new RequestParams().putString("mac", mac);
        return transform(call(() -> client.get(DEVICE_BY_MAC, params)));
    }

    /** Completes when the server answers; fails when it cannot be reached. */
    public Observable<JsonObject> fetchNetworkStatus() {
        return transform(call(() -> client.get(NETWORK_STATUS, new RequestParams())));
    }

    /** Binds the scale to the account (device_binds/bind_devices.json) and stores it as bound. */
    public Observable<JsonObject> bindDevice(TorraVelDeviceModel device) {
        return new DeviceRepository().saveDevice(device);
    }

    private interface Request {
        JsonObject send();
    }

    private static Observable<JsonObject> call(final Request request) {
        return Observable.create(emitter -> {
            JsonObject answer = request.send();
            if (answer == null) {
                throw new IllegalStateException("session expired");
            }
            emitter.onNext(answer);
            emitter.onComplete();
        });
    }
}
