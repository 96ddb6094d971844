// A stand-in for the outside library com.apkfuns.jsbridge (JsBridge), which the registry does not
// serve, with only the members this app calls.
package com.apkfuns.jsbridge.module;

import org.json.JSONArray;

/** An array a page passed to a module method. */
public class JBArray {

    private final JSONArray json;

    public JBArray(JSONArray json) {
        this.json = json == null ? new JSONArray() : json;
    }

    public int size() {
        return json.length();
    }

    public Object get(int index) {
        return json.opt(index);
    }

    public String getString(int index) {
        return json.optString(index, "");
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
