// A stand-in for the outside library com.apkfuns.jsbridge (JsBridge), which the registry does not
// serve, with only the members this app calls.
package com.apkfuns.jsbridge.module;

import org.json.JSONObject;

/**
 * The parameter object a page passed to a module method. Missing keys read as "" (strings) and 0
 * (numbers); objects and arrays come back as org.json values from get; a function the page passed
 * is read with getCallback.
 */
public class JBMap {

    /** Key under which the bridge's script writes the id of a function it stands in for. */
    public static final String CALLBACK_KEY = "__jsb_callback";

    private final JSONObject json;
    private final CallbackFactory callbacks;

    /** Makes the callbacks of the functions that were passed inside the parameters. */
    public interface CallbackFactory {
        JBCallback create(int id);
    }

    public JBMap(JSONObject json, CallbackFactory callbacks) {
        this.json = json == null ? new JSONObject() : json;
        this.callbacks = callbacks;
    }

    public boolean hasKey(String key) {
        return json.has(key);
    }

    public String getString(String key) {
        Object value = json.opt(key);
        return value == null || value == JSONObject.NULL ? "" : String.valueOf(value);
    }

    public int getInt(String key) {
        return json.optInt(key, 0);
    }

    public long getLong(String key) {
        return json.optLong(key, 0L);
    }

    public double getDouble(String key) {
        return json.optDouble(key, 0d);
    }

    public boolean getBoolean(String key) {
        return json.optBoolean(key, false);
    }

    /** The raw value: a JSONObject, JSONArray, String, Number or Boolean; null when missing. */
    public Object get(String key) {
        Object value = json.opt(key);
        return value == JSONObject.NULL ? null : value;
    }

    /** The object passed under key as a map (empty when there is none). */
    public JBMap getJBMap(String key) {
        return new JBMap(json.optJSONObject(key), callbacks);
    }

    /** The function passed under key, or null when the page passed none there. */
    public JBCallback getCallback(String key) {
        JSONObject ref = json.optJSONObject(key);
        if (ref == null || !ref.has(CALLBACK_KEY) || callbacks == null) {
            return null;
        }
        return callbacks.create(ref.optInt(CALLBACK_KEY));
    }

    public JSONObject toJson() {
        return json;
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
