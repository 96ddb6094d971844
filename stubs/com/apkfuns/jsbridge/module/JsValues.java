// A stand-in for the outside library com.apkfuns.jsbridge (JsBridge), which the registry does not
// serve, with only the members this app calls.
package com.apkfuns.jsbridge.module;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Turns the values native code answers with into values org.json writes as JavaScript. */
public final class JsValues {

    private JsValues() {
    }

    public static Object toJs(Object value) {
        if (value == null) {
            return JSONObject.NULL;
        }
        if (value instanceof JSONObject || value instanceof JSONArray || value instanceof String
                || value instanceof Number || value instanceof Boolean) {
            return value;
        }
        if (value instanceof com.google.gson.JsonElement) {
            com.google.gson.JsonElement element = (com.google.gson.JsonElement) value;
            try {
                if (element.isJsonObject()) {
                    return new JSONObject(element.toString());
                }
                if (element.isJsonArray()) {
                    return new JSONArray(element.toString());
                }
            } catch (JSONException e) {
                return element.toString();
            }
            if (element.isJsonNull()) {
                return JSONObject.NULL;
            }
            com.google.gson.JsonPrimitive primitive = element.getAsJsonPrimitive();
            if (primitive.isBoolean()) {
                return primitive.getAsBoolean();
            }
            if (primitive.isNumber()) {
                return primitive.getAsNumber();
            }
            return primitive.getAsString();
        }
        if (value instanceof JBMap) {
            return ((JBMap) value).toJson();
        }
        return String.valueOf(value);
    }
}
