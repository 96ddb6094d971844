package network;

import com.google.gson.JsonObject;

import api.ApiClient;
import api.ApiType;

/**
 * Sends one account-server call by its {@link ApiType} and waits for the answer (call it off the
 * main thread). The answer is the server's JSON when its status_code is 20000; other codes end in
 * the exceptions of {@link ApiClient} (null for an expired session, which also logs the user out).
 */
public final class RequestClient {

    private static final RequestClient INSTANCE = new RequestClient();

    private RequestClient() {
    }

    public static RequestClient getInstance() {
        return INSTANCE;
    }

    /** A form POST of the parameters to the call's path. */
    public JsonObject request(ApiType type, RequestParams params) {
        return ApiClient.getInstance().post(type.getPath(), params);
    }
}
