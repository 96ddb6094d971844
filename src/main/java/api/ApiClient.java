package api;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tormenix.app.domain.base.exception.BizErrorException;
import com.tormenix.app.domain.base.exception.HttpResponseErrorException;
import com.tormenix.app.domain.base.exception.MyNetworkException;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;

import config.ApiConfig;
import network.RequestParams;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import retrofit2.Retrofit;

/**
 * The client of the app's server. {@link #service} is the Retrofit service: each call goes to the
 * service of the current ApiConfig.retrofit(), so it follows the base URL and client set when the
 * call is made. Its calls run on the io scheduler when subscribed.
 *
 * The instance methods send one request at once on the calling thread (never the main thread) and
 * return the answer's JSON when its status_code is 20000. An expired session (40302) sends the
 * logout broadcast "kit_new_action_user_logout" and returns null. Another status_code throws
 * BizErrorException with status_message, an HTTP error HttpResponseErrorException, and an I/O
 * failure MyNetworkException. A URL without a scheme is taken relative to ApiConfig.baseUrl.
 */
public final class ApiClient {

    public static final UserService service = (UserService) Proxy.newProxyInstance(
            UserService.class.getClassLoader(), new Class<?>[]{UserService.class},
            (proxy, method, args) -> {
                if (method.getDeclaringClass() == Object.class) {
                    switch (method.getName()) {
                        case "equals":
                            return proxy == args[0];
                        case "hashCode":
                            return System.identityHashCode(proxy);
                        default:
                            return "ApiClient.service";
                    }
                }
                try {
                    return method.invoke(currentService(), args);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
            });

    private static Retrofit serviceRetrofit;
    private static UserService currentService;

    private static synchronized UserService currentService() {
        Retrofit retrofit = ApiConfig.retrofit();
        if (retrofit != serviceRetrofit) {
            currentService = retrofit.create(UserService.class);
            serviceRetrofit = retrofit;
        }
        return currentService;
    }

    public static final ApiClient INSTANCE = new ApiClient();

    private ApiClient() {
    }

    public static ApiClient instance() {
        return INSTANCE;
    }

    public static ApiClient getInstance() {
        return INSTANCE;
    }

    public static ApiClient create() {
        return INSTANCE;
    }

    /** GET with the parameters in the query string. */
    public JsonObject get(String url, RequestParams params) {
        return execute(new Request.Builder().url(withQuery(url, params)).get().build());
    }

    /** POST with the parameters as a form body. */
    public JsonObject post(String url, RequestParams params) {
        return execute(new Request.Builder().url(resolve(url)).post(form(params)).build());
    }

    public JsonObject postForm(String url, RequestParams params) {
        return post(url, params);
    }

    /** POST with the parameters in the query string and an empty body. */
    public JsonObject postQuery(String url, RequestParams params) {
        return execute(new Request.Builder().url(withQuery(url, params))
                .post(RequestBody.create(null, new byte[0])).build());
    }

    /** PUT with the parameters as a form body. */
    public JsonObject put(String url, RequestParams params) {
        return execute(new Request.Builder().url(resolve(url)).put(form(params)).build());
    }

    public JsonObject getJson(String url, RequestParams params) {
        return get(url, params);
    }

    public JsonObject postJson(String url, RequestParams params) {
        return post(url, params);
    }

    private JsonObject execute(Request request) {
        try (Response response = SdkManager.client().newCall(request).execute()) {
            if (response.code() != 200) {
                throw new HttpResponseErrorException(response.code());
            }
            String body = response.body() == null ? "" : response.body().string();
            JsonElement parsed = JsonParser.parseString(body);
            if (!parsed.isJsonObject()) {
                throw new BizErrorException(-1, "");
            }
            JsonObject json = parsed.getAsJsonObject();
            int code = json.has("status_code") ? json.get("status_code").getAsInt() : -1;
            String message = json.has("status_message") && !json.get("status_message").isJsonNull()
                    ? json.get("status_message").getAsString() : "";
            if (code == 20000) {
                return json;
            }
            if (code == 40302) {
                Context context = SdkManager.context();
                if (context != null) {
                    Intent intent = new Intent("kit_new_action_user_logout");
                    intent.putExtra("key_other_login", true);
                    intent.putExtra("key_other_login_message", message);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                }
                return null;
            }
            throw new BizErrorException(code, message);
        } catch (IOException e) {
            throw new MyNetworkException(e);
        }
    }

    private static HttpUrl resolve(String url) {
        HttpUrl absolute = HttpUrl.parse(url);
        if (absolute != null) return absolute;
        HttpUrl relative = HttpUrl.get(ApiConfig.baseUrl).resolve(url.startsWith("/") ? url.substring(1) : url);
        if (relative == null) throw new IllegalArgumentException("bad url: " + url);
        return relative;
    }

    private static HttpUrl withQuery(String url, RequestParams params) {
        HttpUrl.Builder builder = resolve(url).newBuilder();
        if (params != null) {
            for (java.util.Map.Entry<String, String> e : params.toMap().entrySet()) {
                builder.addQueryParameter(e.getKey(), e.getValue());
            }
        }
        return builder.build();
    }

    private static RequestBody form(RequestParams params) {
        return params == null ? new RequestParams().toFormBody() : params.toFormBody();
    }
}
