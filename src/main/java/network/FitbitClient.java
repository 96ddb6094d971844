package network;

import OooOoo0.fitindexo00O0oO0_2;

import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.tormenix.app.domain.base.exception.BizErrorException;
import com.tormenix.app.domain.base.exception.HttpResponseErrorException;
import com.tormenix.app.domain.base.exception.MyNetworkException;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import api.ApiHeaders;
import okhttp3.logging.HttpLoggingInterceptor;

import token.TokenProvider;

import logging.AppLog;

import com.tormenix.app.base.PreferenceStore;

import o0OOOo0o.o00Oo0_2;
import o0OOOo0o.o00oO0o_2;
import o0OOOo0o.o0OOO0o_2;

public class FitbitClient {

    private static FitbitClient instance;
    public final Context context;
    private final o00Oo0_2 httpClient;
    public final o00Oo0_2 longHttpClient;
    private JsonParser jsonParser;
    private TokenProvider tokenProvider;

    private FitbitClient(Context context) {
        o00Oo0_2.quataza0Ofitindexfitindexo_2 builder = new o00Oo0_2.quataza0Ofitindexfitindexo_2();

        builder.quataza0Ofitindexfitindexo(ApiHeaders.interceptor());

        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);

        builder.quataza0Ofitindexfitindexo(httpLoggingInterceptor);

        // timeouts in seconds
        builder.quatazaOfitindex00o0(10, TimeUnit.SECONDS);
        builder.OooO(10, TimeUnit.SECONDS);

        httpClient = builder.quatazaOfitindex00Oo();
        jsonParser = new JsonParser();
        this.context = context;
        // second client without interceptors and with longer timeouts
        builder = new o00Oo0_2.quataza0Ofitindexfitindexo_2();

        builder.quatazaOfitindex00o0(20, TimeUnit.SECONDS);
        builder.OooO(300, TimeUnit.SECONDS);

        longHttpClient = builder.quatazaOfitindex00Oo();
    }

    private static String appendParams(String str, FitbitParams params) {
        return str + "?" + params.toQueryString();
    }

    // access tokens are not written to the logs
    private static String maskToken(String token) {
        return token == null || token.isEmpty() ? token : "***";
    }

    private JsonObject request(String url, String str, FitbitParams fitbitParams) {
        o00oO0o_2 request;
        o00oO0o_2.quataza0Ofitindexfitindexo_2 builder = new o00oO0o_2.quataza0Ofitindexfitindexo_2();
        switch (str) {
            case "GET":
                url = appendParams(url, fitbitParams);
                break;
            case "POST":
                builder.quatazaSolviRix0o(fitbitParams.toRequestBody());
                break;
            case "PUT":
                builder.quatazaSolviRixOo(fitbitParams.toRequestBody());
                break;
            default:

                throw new RuntimeException("方法错误");
        }

        // the url also serves as the request tag
        builder.quatazaSolvirixOo(url).quatazaOfitindex0OoO(url);

        request = builder.quatazaOfitindex00Oo();
        try {
            o0OOO0o_2 response = httpClient.quataza0Ofitindexfitindexo(request).quatazaOfitindex00o();
            if (response.quatazaSolviRix0o() == 200) {
                String body = response.quatazaOfitindex00Oo().quatazaTelrovia0();
                JsonObject jsonObject = jsonParser.parse(body).getAsJsonObject();
                int code = jsonObject.getAsJsonPrimitive("status_code").getAsInt();

                switch (code) {
                    case 40302:
                        // session expired: the app returns to the login screen
                        AppLog.log("he", "session失效，需要返回登陆界面");
                        Intent intent = new Intent("kit_new_action_user_logout");
                        intent.putExtra("key_other_login", true);
                        intent.putExtra("key_other_login_message", jsonObject.get("status_message").getAsString());
                        fitindexo00O0oO0_2.quatazaOfitindex00Oo(context).quatazaOfitindex00o(intent);
                        return null;
                    case 20000:
                        return jsonObject;
                    default:

                        String message;
                        if (jsonObject.has("status_message")) {
                            message = jsonObject.get("status_message").getAsString();
                        } else {
                            message = "";
                        }
                        throw new BizErrorException(code, message);
                }
            } else {
                int code = response.quatazaSolviRix0o();
                AppLog.log("he", "服务器返回错误码" + code + "---详细信息----"
                        + response.quatazaOfitindex00Oo().quatazaTelrovia0());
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

    public static FitbitClient init(Context context, TokenProvider tokenProvider) {
        FitbitClient fitbitClient = new FitbitClient(context);
        instance = fitbitClient;
        instance.tokenProvider = tokenProvider;
        return instance;
    }

    public com.google.gson.JsonObject refreshAccessToken(String s, FitbitParams fitbitParams) {
        o00Oo0_2 client = new o00Oo0_2();

        o00oO0o_2 request =
                new o00oO0o_2.quataza0Ofitindexfitindexo_2()
                        .quatazaSolvirixOo(s)
                        .quatazaOfitindex00oo("POST", fitbitParams.toRequestBody())
                        .quatazaOfitindex00o("Authorization", TokenStore.authorization)
                        .quatazaOfitindex00Oo();
        try {
            o0OOO0o_2 response = client.quataza0Ofitindexfitindexo(request).quatazaOfitindex00o();
            if (response.quatazaSolviRix0o() == 200) {
                String tag = "he";
                String str1 = response.quatazaOfitindex00Oo().quatazaTelrovia0();

                AppLog.log(tag, "refreshAccessToken" + response.quatazaSolviRix0o());
                return jsonParser.parse(str1).getAsJsonObject();
            } else {
                String str1 = "params:" + fitbitParams.toQueryString();
                String str2 = "refreshAccessToken:" + response.quatazaOfitindex00Oo().quatazaTelrovia0();

                AppLog.logAll(str2, str1);
                fitindexo00O0oO0_2 broadcastManager = fitindexo00O0oO0_2.quatazaOfitindex00Oo(context);
                String action = "DEAL_FITBIT_ACTION";
                Intent intent = new Intent(action);
                String key = "DEAL_FITBIT_SWITCH";
                intent.putExtra(key, false);
                broadcastManager.quatazaOfitindex00o(intent);

                return null;
            }
        } catch (IOException e) {
            String msg = e.getMessage();
            String str1 = "refreshAccessToken:" + msg;
            String str2 = "params:" + fitbitParams.toQueryString();

            AppLog.logAll(str1, str2);

            e.printStackTrace();
        }

        return null;
    }

    public com.google.gson.JsonObject fitbitRequest(
            String s, FitbitParams fitbitParams, String str, String str2) {
        o00Oo0_2 client = new o00Oo0_2();

        o00oO0o_2.quataza0Ofitindexfitindexo_2 builder =
                new o00oO0o_2.quataza0Ofitindexfitindexo_2()
                        .quatazaSolvirixOo(s)
                        .quatazaOfitindex00oo("POST", fitbitParams.toRequestBody());
        // header value is "<token type> <access token>"
        String authorization = str2 + " " + str;
        o00oO0o_2 request =
                builder
                        .quatazaOfitindex00o("Authorization", authorization)
                        .quatazaOfitindex00Oo();
        try {
            o0OOO0o_2 response = client.quataza0Ofitindexfitindexo(request).quatazaOfitindex00o();
            AppLog.log("he", "response" + response);
            int code = response.quatazaSolviRix0o();
            if (code == 200 || code == 201) {
                String tag = "he";
                String body = response.quatazaOfitindex00Oo().quatazaTelrovia0();

                AppLog.log(tag, body);
                return jsonParser.parse(body).getAsJsonObject();
            } else {
                AppLog.logAll("fitbitRequest:" + response.quatazaOfitindex00Oo().quatazaTelrovia0(),
                        "params:" + fitbitParams.toQueryString(), "accessToken:" + maskToken(str),
                        "bearer:" + str2);
                fitindexo00O0oO0_2 broadcastManager = fitindexo00O0oO0_2.quatazaOfitindex00Oo(context);
                String action = "DEAL_FITBIT_ACTION";
                Intent intent = new Intent(action);
                String key = "DEAL_FITBIT_SWITCH";
                intent.putExtra(key, false);
                broadcastManager.quatazaOfitindex00o(intent);

                return null;
            }
        } catch (IOException e) {
            AppLog.logAll("fitbitRequest:" + e.getMessage(), "params:" + fitbitParams.toQueryString(),
                    "accessToken:" + maskToken(str), "bearer:" + str2);
            e.printStackTrace();
        }

        return null;
    }

    public com.google.gson.JsonObject fitbitGetAuthentication(
            String str, FitbitParams fitbitParams) {
        o00Oo0_2 client = new o00Oo0_2();

        o00oO0o_2 request =
                new o00oO0o_2.quataza0Ofitindexfitindexo_2()
                        .quatazaSolvirixOo(str)
                        .quatazaOfitindex00oo("POST", fitbitParams.toRequestBody())
                        .quatazaOfitindex00o("Authorization", TokenStore.authorization)
                        .quataza0Ofitindexfitindexo("Content-Type", "application/x-www-form-urlencoded")
                        .quatazaOfitindex00Oo();
        try {
            o0OOO0o_2 response = client.quataza0Ofitindexfitindexo(request).quatazaOfitindex00o();
            if (response.quatazaO0o0Oo()) {
                String tag = "he";
                String str1 = response.quatazaOfitindex00Oo().quatazaTelrovia0();
                String str2 = "fitbitGetAuthentication" + response.quatazaSolviRix0o();

                AppLog.log(tag, str2);
                return jsonParser.parse(str1).getAsJsonObject();
            } else {
                String str2 = "params:" + fitbitParams.toQueryString();
                String str1 = "fitbitGetAuthentication:" + response.quatazaOfitindex00Oo().quatazaTelrovia0();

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

    public com.google.gson.JsonObject fitbitUploadValue(
            String str, FitbitParams fitbitParams, String str2, String str3) {
        o00Oo0_2 client = new o00Oo0_2();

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
        o00oO0o_2.quataza0Ofitindexfitindexo_2 builder =
                new o00oO0o_2.quataza0Ofitindexfitindexo_2()
                        .quatazaSolvirixOo(str)
                        .quatazaOfitindex00oo("POST", fitbitParams.toRequestBody());
        String authorization = str3 + " " + str2;
        o00oO0o_2 request =
                builder
                        .quatazaOfitindex00o("Authorization", authorization)
                        .quatazaOfitindex00o("Accept-Language", str1)
                        .quatazaOfitindex00Oo();
        try {
            o0OOO0o_2 response = client.quataza0Ofitindexfitindexo(request).quatazaOfitindex00o();
            String tag = "he";
            String str1s = "response" + response;

            AppLog.log(tag, str1s);
            String body = response.quatazaOfitindex00Oo().quatazaTelrovia0();
            int code = response.quatazaSolviRix0o();
            if (code == 200 || code == 201) {
                AppLog.log("he", body);
                return jsonParser.parse(body).getAsJsonObject();
            } else {
                // the error body is returned with the HTTP status added as "code"
                JsonObject jsonObject;
                try {
                    jsonObject = jsonParser.parse(body).getAsJsonObject();
                } catch (JsonParseException | IllegalStateException ex) {
                    jsonObject = new JsonObject();
                }
                jsonObject.addProperty("code", Integer.valueOf(code));
                AppLog.log("fitbitUploadValue", jsonObject.toString());
                AppLog.logAll("fitbitUploadValue:" + body, "params:" + fitbitParams.toQueryString(),
                        "accessToken:" + maskToken(str2), "bearer:" + str3);
                fitindexo00O0oO0_2 broadcastManager = fitindexo00O0oO0_2.quatazaOfitindex00Oo(context);
                String action = "DEAL_FITBIT_ACTION";
                Intent intent = new Intent(action);
                String key = "DEAL_FITBIT_SWITCH";
                intent.putExtra(key, false);
                broadcastManager.quatazaOfitindex00o(intent);

                return jsonObject;
            }

        } catch (IOException e) {
            AppLog.logAll("fitbitUploadValue:" + e.getMessage(), "params:" + fitbitParams.toQueryString(),
                    "accessToken:" + maskToken(str2), "bearer:" + str3);

            e.printStackTrace();

            return null;
        }

    }

    public com.google.gson.JsonObject get(String url, FitbitParams params) {
        return request(url, "GET", params);
    }

    public o00Oo0_2 getHttpClient() {
        return httpClient;
    }

    public com.google.gson.JsonObject getProfile(String str, FitbitParams params, String str2, String str3) {
        o00Oo0_2 okHttpClient = new o00Oo0_2();
        o00oO0o_2.quataza0Ofitindexfitindexo_2 builder = new o00oO0o_2.quataza0Ofitindexfitindexo_2().quatazaSolvirixOo(str);
        StringBuilder str5 = new StringBuilder();
        str5.append(str3);
        String str4 = " ";
        str5.append(str4);
        str5.append(str2);
        o00oO0o_2 request = builder.quatazaOfitindex00o("Authorization", str5.toString()).quatazaOfitindex00Oo();

        try {
            o0OOO0o_2 execute = okHttpClient.quataza0Ofitindexfitindexo(request).quatazaOfitindex00o();
            AppLog.log("getProfile", "response" + execute);
            if (!(execute.quatazaSolviRix0o() == 200 || execute.quatazaSolviRix0o() == 201)) {
                int code = execute.quatazaSolviRix0o();
                // the body can only be read once
                String body = execute.quatazaOfitindex00Oo().quatazaTelrovia0();
                JsonObject jsonObject;
                try {
                    jsonObject = this.jsonParser.parse(body).getAsJsonObject();
                } catch (JsonParseException | IllegalStateException ex) {
                    jsonObject = new JsonObject();
                }
                jsonObject.addProperty("code", Integer.valueOf(code));
                AppLog.log("getProfile", jsonObject.toString());
                AppLog.logAll("getProfile:" + body, "accessToken:" + maskToken(str2), "bearer:" + str3);
                fitindexo00O0oO0_2.quatazaOfitindex00Oo(this.context).quatazaOfitindex00o(new Intent("DEAL_FITBIT_ACTION").putExtra("DEAL_FITBIT_SWITCH", false));
                return null;
            }
            String string = execute.quatazaOfitindex00Oo().quatazaTelrovia0();
            AppLog.log("getProfile", string);
            return this.jsonParser.parse(string).getAsJsonObject();
        } catch (IOException e) {
            e.printStackTrace();
            AppLog.logAll("getProfile:" + e.getMessage(), "accessToken:" + maskToken(str2), "bearer:" + str3);
            return null;
        }
    }

    public com.google.gson.JsonObject post(String str, FitbitParams params) {
        return request(str, "POST", params);
    }

    public com.google.gson.JsonObject put(String str, FitbitParams params) {
        return request(str, "PUT", params);
    }

    public com.google.gson.JsonObject revokeFitbit(String url, FitbitParams fitbitParams) {
        o00Oo0_2 client = new o00Oo0_2();

        o00oO0o_2 request =
                new o00oO0o_2.quataza0Ofitindexfitindexo_2()
                        .quatazaSolvirixOo(url)
                        .quatazaOfitindex00oo("POST", fitbitParams.toRequestBody())
                        .quatazaOfitindex00o("Authorization", TokenStore.authorization)
                        .quatazaOfitindex00Oo();
        try {
            o0OOO0o_2 response = client.quataza0Ofitindexfitindexo(request).quatazaOfitindex00o();
            String str;
            if (response.quatazaO0o0Oo()) {
                String tag = "he";
                str = response.quatazaOfitindex00Oo().quatazaTelrovia0();
                AppLog.log(tag, "revokeFitbit" + str);
                JsonObject jsonObject = jsonParser.parse(str).getAsJsonObject();
                return jsonObject;
            } else {
                str = "params:" + fitbitParams.toQueryString();
                String str2 = "revokeFitbit:" + response.quatazaOfitindex00Oo().quatazaTelrovia0();
                AppLog.logAll(str2, str);
                fitindexo00O0oO0_2 broadcastManager = fitindexo00O0oO0_2.quatazaOfitindex00Oo(context);
                String str3 = "DEAL_FITBIT_ACTION";
                Intent intent = new Intent(str3);
                str3 = "DEAL_FITBIT_SWITCH";
                intent.putExtra(str3, true);
                broadcastManager.quatazaOfitindex00o(intent);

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
