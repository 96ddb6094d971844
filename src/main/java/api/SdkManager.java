package api;

import android.content.Context;

import java.util.concurrent.TimeUnit;

import config.ApiConfig;

import okhttp3.OkHttpClient;

/**
 * Builds the HTTP client of the app's server from an ApiConfig: its timeouts and the ApiHeaders
 * interceptor. The client of the last create() is the shared one that ApiConfig.retrofit() uses.
 */
public final class SdkManager {

    private static OkHttpClient shared;
    private static Context appContext;

    private final ApiConfig config;
    private final OkHttpClient apiClient;

    private SdkManager(ApiConfig config, OkHttpClient apiClient) {
        this.config = config;
        this.apiClient = apiClient;
    }

    public static SdkManager create(Context app, ApiConfig config) {
        OkHttpClient client = build(config.getConnectTimeoutSeconds(), config.getReadTimeoutSeconds());
        synchronized (SdkManager.class) {
            shared = client;
            appContext = app == null ? null : app.getApplicationContext();
        }
        return new SdkManager(config, client);
    }

    /** The shared client; one with the default timeouts when create() has not run yet. */
    public static synchronized OkHttpClient client() {
        if (shared == null) {
            shared = build(ApiConfig.CONNECT_TIMEOUT_SECONDS, ApiConfig.READ_TIMEOUT_SECONDS);
        }
        return shared;
    }

    /** The application context given to create(), for the logout broadcast; null before. */
    public static synchronized Context context() {
        return appContext;
    }

    private static OkHttpClient build(int connectSeconds, int readSeconds) {
        return new OkHttpClient.Builder()
                .addInterceptor(ApiHeaders.interceptor())
                .connectTimeout(connectSeconds, TimeUnit.SECONDS)
                .readTimeout(readSeconds, TimeUnit.SECONDS)
                .writeTimeout(readSeconds, TimeUnit.SECONDS)
                .build();
    }

    public OkHttpClient getApiClient() {
        return apiClient;
    }

    public ApiConfig getConfig() {
        return config;
    }
}
