package api;

import android.content.Context;

import com.tormenix.app.base.PreferenceStore;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The headers every request to the app's server carries: the session key of the logged-in user,
 * the app language and the area code. They are set when they change (login, language choice, area
 * lookup) and added to each request by interceptor(). An empty or null value removes the header.
 */
public final class ApiHeaders {

    public static final String SESSION_KEY = "terminal_user_session_key";
    public static final String LANGUAGE = "language";
    public static final String AREA_CODE = "area_code";

    private static final Map<String, String> headers = new LinkedHashMap<>();

    private ApiHeaders() {
    }

    /**
     * Loads the values saved by earlier runs: the session key (user store, else general store),
     * the chosen language and the area code.
     */
    public static void init(Context context, PreferenceStore preferences) {
        String session = preferences.getUserString("session_key", "");
        if (session == null || session.isEmpty()) session = preferences.getString("session_key", "", true);
        String area = preferences.getUserString("sp_key_area_code", "");
        if (area == null || area.isEmpty()) area = preferences.getString("sp_key_area_code", "", true);
        put(SESSION_KEY, session);
        put(LANGUAGE, preferences.getString("sp_key_language", "", true));
        put(AREA_CODE, area);
    }

    /** Login or session change: the new session key and the user's area code. */
    public static void update(String sessionKey, String areaCode) {
        put(SESSION_KEY, sessionKey);
        put(AREA_CODE, areaCode);
    }

    /** The session key and the language, set before a language request is sent. */
    public static void setSessionLanguage(String sessionKey, String language) {
        put(SESSION_KEY, sessionKey);
        put(LANGUAGE, language);
    }

    public static void setSessionKey(String sessionKey) {
        put(SESSION_KEY, sessionKey);
    }

    public static void setLanguage(String language) {
        put(LANGUAGE, language);
    }

    public static void setAreaCode(String areaCode) {
        put(AREA_CODE, areaCode);
    }

    /** Logout: the session key goes; language and area stay. */
    public static void clearSession() {
        put(SESSION_KEY, null);
    }

    public static synchronized String get(String name) {
        return headers.get(name);
    }

    public static synchronized Map<String, String> snapshot() {
        return new LinkedHashMap<>(headers);
    }

    private static synchronized void put(String name, String value) {
        if (value == null || value.isEmpty()) {
            headers.remove(name);
        } else {
            headers.put(name, value);
        }
    }

    /** Adds the current headers to each request; a header the request already has is kept. */
    public static Interceptor interceptor() {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                Request.Builder builder = request.newBuilder();
                for (Map.Entry<String, String> e : snapshot().entrySet()) {
                    if (request.header(e.getKey()) == null) {
                        builder.header(e.getKey(), e.getValue());
                    }
                }
                return chain.proceed(builder.build());
            }
        };
    }
}
