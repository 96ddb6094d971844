// A stand-in for the outside library com.apkfuns.jsbridge (JsBridge), which the registry does not
// serve, with only the members this app calls.
package com.apkfuns.jsbridge.module;

/**
 * A JavaScript function the page handed to a module method. apply calls it (later, on the page's
 * thread) with the given arguments: strings, numbers, booleans, org.json objects and arrays, and
 * Gson JSON elements; other objects are passed as their toString().
 */
public interface JBCallback {
    void apply(Object... args);
}
