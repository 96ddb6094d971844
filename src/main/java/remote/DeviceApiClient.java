package remote;

import com.google.gson.JsonObject;

import api.ApiClient;
import io.reactivex.Observable;
import network.RequestParams;

/**
 * The scale calls of the app's server: binding a scale to the account, unbinding it, the account's list
 * of bound scales, and the product records of scale models. Each request is sent when the Observable is
 * subscribed, on the subscribing thread (callers choose the schedulers). A status_code other than 20000
 * arrives as BizErrorException (see api.ApiClient); an expired session as an IllegalStateException.
 */
public class DeviceApiClient {

    /** POST device_json = {"device_binds": [ {mac, scale_name, internal_model, ...} ]} -> device_binds_ary. */
    public static final String BIND_URL = "device_binds/bind_devices.json";
    /** POST mac. */
    public static final String UNBIND_URL = "device_binds/unbind_device.json";
    /** GET -> device_binds_ary of the account's bound scales. */
    public static final String LIST_URL = "device_binds/list_device_binds.json";
    /** POST device_models = [ {scale_name, internal_model, updated_stamp} ] -> device_model_ary. */
    public static final String MODELS_URL = "device_models/list_device_models.json";

    private final ApiClient client;

    public DeviceApiClient() {
        this(ApiClient.getInstance());
    }

    public DeviceApiClient(ApiClient client) {
        this.client = client;
    }

    /** Binds the scales in params (device_json, as TorraVelDeviceModel.toParams() builds it). */
    public Observable<JsonObject> bindDevices(RequestParams params) {
        return call(BIND_URL, params, true);
    }

    /** Unbinds the scale with this MAC from the account. */
    public Observable<JsonObject> unbindDevice(String mac) {
        RequestParams params = new RequestParams();
        params.put("mac", mac);
        return call(UNBIND_URL, params, true);
    }

    /** The account's bound scales. */
    public Observable<JsonObject> fetchAllDevices() {
        return call(LIST_URL, new RequestParams(), false);
    }

    /** The product records of the scale models in modelsJson (see json.ListJsonHelper). */
    public Observable<JsonObject> fetchDeviceModels(String modelsJson) {
        RequestParams params = new RequestParams();
        params.put("device_models", modelsJson);
        return call(MODELS_URL, params, true);
    }

    private Observable<JsonObject> call(String url, RequestParams params, boolean post) {
        return Observable.create(emitter -> {
            JsonObject answer = post ? client.post(url, params) : client.get(url, params);
            if (answer == null) {
                throw new IllegalStateException("session expired");
            }
            emitter.onNext(answer);
            emitter.onComplete();
        });
    }
}
