// A stand-in for the scale maker's JS bridge library com.dravanex.jsbridge (built on JsBridge),
// which can't be had, with only the members this app calls.
package com.dravanex.jsbridge.util;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

public final class HttpUtils {

    private HttpUtils() {
    }

    /**
     * The object's members as URL query parameters, in order, values URL-encoded (UTF-8): strings
     * and numbers as written, nested objects and arrays as their JSON; null members are left out.
     */
    public static Map<String, String> constructHttpParams(JsonObject params) {
        Map<String, String> result = new LinkedHashMap<>();
        if (params == null) {
            return result;
        }
        for (Map.Entry<String, JsonElement> entry : params.entrySet()) {
            JsonElement value = entry.getValue();
            if (value == null || value.isJsonNull()) {
                continue;
            }
            String text = value.isJsonPrimitive() ? value.getAsString() : value.toString();
            result.put(entry.getKey(), encode(text));
        }
        return result;
    }

    private static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
