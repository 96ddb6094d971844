/*
 * Serves the storage calls a web page makes through the JS bridge, reading and writing one shared
 * preferences file and answering through callback. Each call except clear first reads the key from
 * the call's data; an empty key gets an error answer and the store is left untouched. Instances
 * built with any context open the same file, so every page shares one store.
 */
package com.tormenix.app.h5.module;

import android.content.Context;
import android.content.SharedPreferences;

import com.apkfuns.jsbridge.module.JBCallback;
import com.apkfuns.jsbridge.module.JBMap;
import com.apkfuns.jsbridge.module.JSBridgeMethod;
import com.apkfuns.jsbridge.module.JsStaticModule;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * window.storage: a key-value store the app's web pages keep across visits, in the app's
 * "h5_storage" preferences. Values are strings.
 */
public class StorageModule extends JsStaticModule {

    private static final String PREFS = "h5_storage";

    private final SharedPreferences store;

    public StorageModule(Context context) {
        // The file is picked by name alone, so all instances read and write the same entries.
        store = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** {key, value} */
    @JSBridgeMethod
    public void setItem(JBMap data, final JBCallback callback, final JBCallback error) {
        String key = data.getString("key");
        if (key.isEmpty()) {
            responseError(callback, 1001);
            return;
        }
        // apply() changes the in-memory values at once and writes the file later, so a getItem
        // right after this already sees the new value.
        store.edit().putString(key, data.getString("value")).apply();
        responseOK(callback);
    }

    /** {key}: answers {value}, "" when the key was never set. */
    @JSBridgeMethod
    public void getItem(JBMap data, final JBCallback callback, final JBCallback error) {
        String key = data.getString("key");
        if (key.isEmpty()) {
            responseError(callback, 1001);
            return;
        }
        JSONObject answer = new JSONObject();
        try {
            // A missing key reads as the empty-string default, so a page cannot tell an unset key
            // from one set to an empty string.
            answer.put("value", store.getString(key, ""));
        } catch (JSONException e) {
            responseError(callback, 1003);
            return;
        }
        responseOK(callback, answer);
    }

    /** {key} */
    @JSBridgeMethod
    public void removeItem(JBMap data, final JBCallback callback, final JBCallback error) {
        String key = data.getString("key");
        if (key.isEmpty()) {
            responseError(callback, 1001);
            return;
        }
        store.edit().remove(key).apply();
        responseOK(callback);
    }

    @JSBridgeMethod
    public void clear(JBMap data, final JBCallback callback, final JBCallback error) {
        store.edit().clear().apply();
        responseOK(callback);
    }
}
