package config;

import android.content.Context;
import android.content.SharedPreferences;

import api.ApiFactories;
import api.SdkManager;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Where the app's server is. The app's own server can't be had, so the base URL is a setting that
 * points at this machine: the system property "tormenix.api.baseUrl", else the "base_url" value of
 * the "api_config" preferences (read by create(Context)), else http://127.0.0.1:8765/. The static
 * URL fields follow the last value set; values read once by their callers keep the one they saw.
 */
public final class ApiConfig {

    public static final String BASE_URL_PROPERTY = "tormenix.api.baseUrl";
    public static final String PREFS_NAME = "api_config";
    public static final String PREF_BASE_URL = "base_url";
    public static final int DEFAULT_PORT = 8765;
    public static final String DEFAULT_BASE_URL = "http://127.0.0.1:" + DEFAULT_PORT + "/";

    public static final int CONNECT_TIMEOUT_SECONDS = 10;
    public static final int READ_TIMEOUT_SECONDS = 10;

    public static String baseUrl;
    public static String BASE_URL;
    public static String API_BASE_URL;
    public static String COMMONS_BASE_URL;
    public static String BASE_URL_V2;
    public static String BASE_URL_V3;

    private static Retrofit retrofit;
    private static OkHttpClient retrofitClient;

    static {
        setBaseUrl(null);
    }

    private final String url;

    private ApiConfig(String url) {
        this.url = url;
    }

    /** The base URL in force (set at class load from the property or the default, or by create(Context)). */
    public static ApiConfig create() {
        return new ApiConfig(baseUrl);
    }

    /** The setting, with the app's "api_config" preferences as the second source. */
    public static ApiConfig create(Context context) {
        String stored = null;
        if (context != null) {
            SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            stored = prefs.getString(PREF_BASE_URL, null);
        }
        setBaseUrl(stored);
        return new ApiConfig(baseUrl);
    }

    /**
     * Sets the base URL from the system property, else the given value, else the default. A
     * trailing slash is added when missing, as Retrofit needs one.
     */
    public static synchronized void setBaseUrl(String fallback) {
        String url = System.getProperty(BASE_URL_PROPERTY);
        if (url == null || url.trim().isEmpty()) url = fallback;
        if (url == null || url.trim().isEmpty()) url = DEFAULT_BASE_URL;
        url = url.trim();
        if (!url.endsWith("/")) url = url + "/";
        if (!url.equals(baseUrl)) retrofit = null;
        baseUrl = url;
        BASE_URL = url;
        API_BASE_URL = url;
        COMMONS_BASE_URL = url;
        BASE_URL_V2 = url + "v2/";
        BASE_URL_V3 = url + "v3/";
    }

    /**
     * The shared Retrofit for the base URL: Gson bodies, RxJava 2 calls, and the client of
     * SdkManager (which sends the ApiHeaders). Rebuilt when the URL or the client changes.
     */
    public static synchronized Retrofit retrofit() {
        OkHttpClient client = SdkManager.client();
        if (retrofit == null || retrofitClient != client) {
            retrofit = new Retrofit.Builder()
                    .client(client)
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(ApiFactories.INSTANCE.getRxAdapterFactory())
                    .build();
            retrofitClient = client;
        }
        return retrofit;
    }

    public String getBaseUrl() {
        return url;
    }

    public int getConnectTimeoutSeconds() {
        return CONNECT_TIMEOUT_SECONDS;
    }

    public int getReadTimeoutSeconds() {
        return READ_TIMEOUT_SECONDS;
    }
}
