// A stand-in for the outside library com.apkfuns.jsbridge (JsBridge), which the registry does not
// serve, with only the members this app calls.
package com.apkfuns.jsbridge.module;

/** A module whose methods the page calls directly on window.<name> (JsBridge's static modules). */
public abstract class JsStaticModule extends JsModule {
}
