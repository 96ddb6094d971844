/*
 * Wraps OkHttp to send blocking HTTP requests that return Gson JsonObjects, shared through one
 * instance that init creates and get returns. The get, post and put methods go through request,
 * which uses the shared client with header and logging interceptors and reads a JSON envelope
 * whose "status_code" selects success, logout or a thrown error. The token, upload, profile and
 * revoke methods each build a throwaway OkHttpClient, set an explicit Authorization header and
 * parse the reply themselves. On failure those methods log the details, and most of them also send
 * a local "DEAL_FITBIT_ACTION" broadcast through the stored context. init must run before get, or
 * callers receive null.
 */
package network;

import android.content.Context;
import android.content.Intent;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.tormenix.app.domain.base.exception.BizErrorException;
import com.tormenix.app.domain.base.exception.HttpResponseErrorException;
import com.tormenix.app.domain.base.exception.MyNetworkException;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import api.ApiHeaders;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import token.TokenProvider;

import logging.AppLog;

import com.tormenix.app.base.PreferenceStore;

/**
 * Every network call here uses execute(), which blocks the calling thread until the response
 * arrives or a timeout expires.
 */
public class FitbitClient {

    /**
     * Stays null until init runs; each later init call replaces it.
     */
    private static FitbitClient instance;
    /**
     * Read only to obtain the LocalBroadcastManager that the error broadcasts go through.
     */
    public final Context context;
    /**
     * Carries the ApiHeaders interceptor, BASIC logging and 10-second timeouts; request sends
     * through it and getHttpClient returns it.
     */
    private final OkHttpClient httpClient;
    /**
     * Public and configured with a 20-second connect and 300-second read timeout, with neither
     * interceptor from the shorter client.
     */
    public final OkHttpClient longHttpClient;
    private JsonParser jsonParser;
    /**
     * Set by init only after the constructor returns, so it is still null while the constructor
     * runs.
     */
    private TokenProvider tokenProvider;

    private FitbitClient(Context context) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        // OkHttp runs application interceptors in the order they are added, so the logging
        // interceptor added next sees the request after these headers are applied.
        builder.addInterceptor(ApiHeaders.interceptor());

        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        // BASIC logs only the request line and the response status, time and size; headers and
        // bodies are not logged.
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);

        builder.addInterceptor(httpLoggingInterceptor);

        // timeouts in seconds
        builder.connectTimeout(10, TimeUnit.SECONDS);
        builder.readTimeout(10, TimeUnit.SECONDS);

        httpClient = builder.build();
        jsonParser = new JsonParser();
        this.context = context;
        // second client without interceptors and with longer timeouts
        builder = new OkHttpClient.Builder();

        builder.connectTimeout(20, TimeUnit.SECONDS);
        builder.readTimeout(300, TimeUnit.SECONDS);

        longHttpClient = builder.build();
    }

    private static String appendParams(String str, FitbitParams params) {
        return str + "?" + params.toQueryString();
    }

    // access tokens are not written to the logs
    private static String maskToken(String token) {
        // Null and empty tokens are returned unchanged so the log still shows that no token was
        // sent; any other value, such as "abc", becomes "***".
        return token == null || token.isEmpty() ? token : "***";
    }

    /**
     * str must be exactly "GET", "POST" or "PUT", and any other value throws before a call is
     * made; a null str fails in the switch with a NullPointerException. Returns the envelope only
     * for HTTP 200 with status_code 20000, returns null when the session has expired, and throws
     * for every other outcome.
     */
    private JsonObject request(String url, String str, FitbitParams fitbitParams) {
        Request request;
        Request.Builder builder = new Request.Builder();
        // Matching is case-sensitive, so "get" falls to the default branch.
        switch (str) {
            case "GET":
                url = appendParams(url, fitbitParams);
                break;
            case "POST":
                builder.post(fitbitParams.toRequestBody());
                break;
            case "PUT":
                builder.put(fitbitParams.toRequestBody());
                break;
            default:

                throw new RuntimeException("方法错误");
        }

        // the url also serves as the request tag
        builder.url(url).tag(url);

        request = builder.build();
        try {
            Response response = httpClient.newCall(request).execute();
            // Only 200 counts as success here, so a 201 or 204 goes to the HTTP error branch.
            if (response.code() == 200) {
                String body = response.body().string();
                // A body that is not a JSON object throws an unchecked Gson exception, and a
                // missing "status_code" makes the next line fail with a NullPointerException;
                // neither is wrapped.
                JsonObject jsonObject = jsonParser.parse(body).getAsJsonObject();
                int code = jsonObject.getAsJsonPrimitive("status_code").getAsInt();

                switch (code) {
                    case 40302:
                        // session expired: the app returns to the login screen
                        AppLog.log("he", "session失效，需要返回登陆界面");
                        // Receivers registered with LocalBroadcastManager handle the logout; this
                        // branch requires "status_message" to be present, unlike the default
                        // branch.
                        Intent intent = new Intent("kit_new_action_user_logout");
                        intent.putExtra("key_other_login", true);
                        intent.putExtra("key_other_login_message", jsonObject.get("status_message").getAsString());
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                        // Callers of get, post and put must therefore handle a null result.
                        return null;
                    case 20000:
                        return jsonObject;
                    default:

                        String message;
                        // For example, status_code 50001 with no "status_message" throws
                        // BizErrorException(50001, "").
                        if (jsonObject.has("status_message")) {
                            message = jsonObject.get("status_message").getAsString();
                        } else {
                            message = "";
                        }
                        throw new BizErrorException(code, message);
                }
            } else {
                // For example, HTTP 500 logs the error body and throws
                // HttpResponseErrorException(500).
                int code = response.code();
                AppLog.log("he", "服务器返回错误码" + code + "---详细信息----"
                        + response.body().string());
                throw new HttpResponseErrorException(code);
            }
        } catch (IOException e) {
            AppLog.log("he", "出现网络异常" + e.getMessage());
            throw new MyNetworkException(e);
        }
    }

    public static FitbitClient get() {
        return instance;
    }

    /**
     * Each call builds a new pair of clients, and the returned object is the same one that get
     * returns afterwards.
     */
    public static FitbitClient init(Context context, TokenProvider tokenProvider) {
        FitbitClient fitbitClient = new FitbitClient(context);
        instance = fitbitClient;
        instance.tokenProvider = tokenProvider;
        return instance;
    }

    /**
     * Sends a POST form to url s with the Authorization value from TokenStore.authorization. Only
     * HTTP 200 is parsed. Any other status is logged, broadcasts the switch as false and returns
     * null. An IOException is only logged, sends no broadcast and also ends in null.
     */
    public com.google.gson.JsonObject refreshAccessToken(String s, FitbitParams fitbitParams) {
        // A new default client does not carry the ApiHeaders interceptor, so only the headers set
        // on this request are sent, with OkHttp's default timeouts.
        OkHttpClient client = new OkHttpClient();

        Request request =
                new Request.Builder()
                        .url(s)
                        .method("POST", fitbitParams.toRequestBody())
                        .header("Authorization", TokenStore.authorization)
                        .build();
        try {
            Response response = client.newCall(request).execute();
            if (response.code() == 200) {
                String tag = "he";
                String str1 = response.body().string();

                AppLog.log(tag, "refreshAccessToken" + response.code());
                return jsonParser.parse(str1).getAsJsonObject();
            } else {
                String str1 = "params:" + fitbitParams.toQueryString();
                String str2 = "refreshAccessToken:" + response.body().string();

                AppLog.logAll(str2, str1);
                LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(context);
                String action = "DEAL_FITBIT_ACTION";
                Intent intent = new Intent(action);
                String key = "DEAL_FITBIT_SWITCH";
                intent.putExtra(key, false);
                broadcastManager.sendBroadcast(intent);

                return null;
            }
        } catch (IOException e) {
            String msg = e.getMessage();
            String str1 = "refreshAccessToken:" + msg;
            String str2 = "params:" + fitbitParams.toQueryString();

            AppLog.logAll(str1, str2);

            e.printStackTrace();
        }

        // Reached only after an IOException was caught.
        return null;
    }

    /**
     * s is the URL, str the access token and str2 the token type; str2 "Bearer" with str "abc"
     * gives the header "Bearer abc". Both 200 and 201 are parsed.
     */
    public com.google.gson.JsonObject fitbitRequest(
            String s, FitbitParams fitbitParams, String str, String str2) {
        OkHttpClient client = new OkHttpClient();

        Request.Builder builder =
                new Request.Builder()
                        .url(s)
                        .method("POST", fitbitParams.toRequestBody());
        // header value is "<token type> <access token>"
        String authorization = str2 + " " + str;
        Request request =
                builder
                        .header("Authorization", authorization)
                        .build();
        try {
            Response response = client.newCall(request).execute();
            // Response.toString records the protocol, status code, message and URL.
            AppLog.log("he", "response" + response);
            int code = response.code();
            if (code == 200 || code == 201) {
                String tag = "he";
                String body = response.body().string();

                AppLog.log(tag, body);
                return jsonParser.parse(body).getAsJsonObject();
            } else {
                // Only the access token is masked; the token type and the params are logged as
                // they are.
                AppLog.logAll("fitbitRequest:" + response.body().string(),
                        "params:" + fitbitParams.toQueryString(), "accessToken:" + maskToken(str),
                        "bearer:" + str2);
                LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(context);
                String action = "DEAL_FITBIT_ACTION";
                Intent intent = new Intent(action);
                String key = "DEAL_FITBIT_SWITCH";
                intent.putExtra(key, false);
                broadcastManager.sendBroadcast(intent);

                return null;
            }
        } catch (IOException e) {
            AppLog.logAll("fitbitRequest:" + e.getMessage(), "params:" + fitbitParams.toQueryString(),
                    "accessToken:" + maskToken(str), "bearer:" + str2);
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Accepts any 2xx status through isSuccessful and sets an explicit form Content-Type header.
     * Unlike the methods around it, a failed status sends no broadcast; it only logs and returns
     * null.
     */
    public com.google.gson.JsonObject fitbitGetAuthentication(
            String str, FitbitParams fitbitParams) {
        OkHttpClient client = new OkHttpClient();

        Request request =
                new Request.Builder()
                        .url(str)
                        .method("POST", fitbitParams.toRequestBody())
                        .header("Authorization", TokenStore.authorization)
                        .addHeader("Content-Type", "application/x-www-form-urlencoded")
                        .build();
        try {
            Response response = client.newCall(request).execute();
            if (response.isSuccessful()) {
                String tag = "he";
                String str1 = response.body().string();
                String str2 = "fitbitGetAuthentication" + response.code();

                AppLog.log(tag, str2);
                return jsonParser.parse(str1).getAsJsonObject();
            } else {
                String str2 = "params:" + fitbitParams.toQueryString();
                String str1 = "fitbitGetAuthentication:" + response.body().string();

                AppLog.logAll(str1, str2);

                return null;
            }
        } catch (IOException e) {
            e.printStackTrace();
            String str2 = "params:" + fitbitParams.toQueryString();
            String str1 = "fitbitGetAuthentication:" + e.getMessage();

            AppLog.logAll(str1, str2);

            return null;
        }
    }

    /**
     * str is the URL, str2 the access token and str3 the token type. The stored area picks the
     * Accept-Language value: "US" gives "US", "GB" gives "UK", and anything else, including the
     * empty default, gives "METRIC".
     */
    public com.google.gson.JsonObject fitbitUploadValue(
            String str, FitbitParams fitbitParams, String str2, String str3) {
        OkHttpClient client = new OkHttpClient();

        PreferenceStore preferences = PreferenceStore.getInstance();
        String str1 = "sp_key_language_area";
        String area = preferences.getString(str1, "", true);
        // unit system sent as Accept-Language
        if (area.equals("US")) {
            str1 = "US";
        } else if (area.equals("GB")) {
            str1 = "UK";
        } else {
            str1 = "METRIC";
        }
        Request.Builder builder =
                new Request.Builder()
                        .url(str)
                        .method("POST", fitbitParams.toRequestBody());
        String authorization = str3 + " " + str2;
        Request request =
                builder
                        .header("Authorization", authorization)
                        .header("Accept-Language", str1)
                        .build();
        try {
            Response response = client.newCall(request).execute();
            String tag = "he";
            String str1s = "response" + response;

            AppLog.log(tag, str1s);
            // The body can be read only once, so it is read before the status check and reused by
            // both branches.
            String body = response.body().string();
            int code = response.code();
            if (code == 200 || code == 201) {
                AppLog.log("he", body);
                return jsonParser.parse(body).getAsJsonObject();
            } else {
                // the error body is returned with the HTTP status added as "code"
                JsonObject jsonObject;
                // Error bodies that are not JSON objects fall back to an empty object, so the HTTP
                // status is always attached; a 401 with {"errors":[]} becomes
                // {"errors":[],"code":401}.
                try {
                    jsonObject = jsonParser.parse(body).getAsJsonObject();
                } catch (JsonParseException | IllegalStateException ex) {
                    jsonObject = new JsonObject();
                }
                jsonObject.addProperty("code", Integer.valueOf(code));
                AppLog.log("fitbitUploadValue", jsonObject.toString());
                AppLog.logAll("fitbitUploadValue:" + body, "params:" + fitbitParams.toQueryString(),
                        "accessToken:" + maskToken(str2), "bearer:" + str3);
                LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(context);
                String action = "DEAL_FITBIT_ACTION";
                Intent intent = new Intent(action);
                String key = "DEAL_FITBIT_SWITCH";
                intent.putExtra(key, false);
                broadcastManager.sendBroadcast(intent);

                // Unlike the other methods, failures return an object rather than null, so callers
                // detect them through the added "code" key, which success results do not receive
                // from this method.
                return jsonObject;
            }

        } catch (IOException e) {
            AppLog.logAll("fitbitUploadValue:" + e.getMessage(), "params:" + fitbitParams.toQueryString(),
                    "accessToken:" + maskToken(str2), "bearer:" + str3);

            // Only the I/O path returns null here.
            e.printStackTrace();

            return null;
        }

    }

    /**
     * GET params travel in the query string through appendParams inside request.
     */
    public com.google.gson.JsonObject get(String url, FitbitParams params) {
        return request(url, "GET", params);
    }

    /**
     * Gives callers the interceptor-equipped client for calls that are not wrapped here.
     */
    public OkHttpClient getHttpClient() {
        return httpClient;
    }

    /**
     * Sends a GET, the builder's default method, to str with the header str3 + " " + str2.
     */
    public com.google.gson.JsonObject getProfile(String str, FitbitParams params, String str2, String str3) {
        OkHttpClient okHttpClient = new OkHttpClient();
        Request.Builder builder = new Request.Builder().url(str);
        StringBuilder str5 = new StringBuilder();
        str5.append(str3);
        String str4 = " ";
        str5.append(str4);
        str5.append(str2);
        Request request = builder.header("Authorization", str5.toString()).build();

        try {
            Response execute = okHttpClient.newCall(request).execute();
            AppLog.log("getProfile", "response" + execute);
            // On failure it builds the same code-tagged object as fitbitUploadValue, but only for
            // the logs, broadcasts the switch as false and returns null.
            if (!(execute.code() == 200 || execute.code() == 201)) {
                int code = execute.code();
                // the body can only be read once
                String body = execute.body().string();
                JsonObject jsonObject;
                try {
                    jsonObject = this.jsonParser.parse(body).getAsJsonObject();
                } catch (JsonParseException | IllegalStateException ex) {
                    jsonObject = new JsonObject();
                }
                jsonObject.addProperty("code", Integer.valueOf(code));
                AppLog.log("getProfile", jsonObject.toString());
                AppLog.logAll("getProfile:" + body, "accessToken:" + maskToken(str2), "bearer:" + str3);
                LocalBroadcastManager.getInstance(this.context).sendBroadcast(new Intent("DEAL_FITBIT_ACTION").putExtra("DEAL_FITBIT_SWITCH", false));
                return null;
            }
            // Success path for 200 or 201; a non-object body throws out of the method.
            String string = execute.body().string();
            AppLog.log("getProfile", string);
            return this.jsonParser.parse(string).getAsJsonObject();
        } catch (IOException e) {
            e.printStackTrace();
            AppLog.logAll("getProfile:" + e.getMessage(), "accessToken:" + maskToken(str2), "bearer:" + str3);
            return null;
        }
    }

    /**
     * The params become the request body; see request for the envelope rules.
     */
    public com.google.gson.JsonObject post(String str, FitbitParams params) {
        return request(str, "POST", params);
    }

    public com.google.gson.JsonObject put(String str, FitbitParams params) {
        return request(str, "PUT", params);
    }

    /**
     * Posts with TokenStore.authorization and parses any 2xx reply. A failed status broadcasts the
     * switch as true, the opposite of the other methods. An IOException only logs and returns
     * null.
     */
    public com.google.gson.JsonObject revokeFitbit(String url, FitbitParams fitbitParams) {
        OkHttpClient client = new OkHttpClient();

        Request request =
                new Request.Builder()
                        .url(url)
                        .method("POST", fitbitParams.toRequestBody())
                        .header("Authorization", TokenStore.authorization)
                        .build();
        try {
            Response response = client.newCall(request).execute();
            String str;
            if (response.isSuccessful()) {
                String tag = "he";
                str = response.body().string();
                AppLog.log(tag, "revokeFitbit" + str);
                JsonObject jsonObject = jsonParser.parse(str).getAsJsonObject();
                return jsonObject;
            } else {
                str = "params:" + fitbitParams.toQueryString();
                String str2 = "revokeFitbit:" + response.body().string();
                AppLog.logAll(str2, str);
                LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(context);
                String str3 = "DEAL_FITBIT_ACTION";
                Intent intent = new Intent(str3);
                str3 = "DEAL_FITBIT_SWITCH";
                intent.putExtra(str3, true);
                broadcastManager.sendBroadcast(intent);

                return null;
            }
        } catch (IOException e) {
            e.printStackTrace();
            String str = "params:" + fitbitParams.toQueryString();
            String str2 = "revokeFitbit:" + e.getMessage();

            AppLog.logAll(str2, str);

            return null;
        }
    }
}
