// A stand-in for the outside library com.apkfuns.jsbridge (JsBridge), which the registry does not
// serve, with only the members this app calls.
package com.apkfuns.jsbridge.module;

import android.content.Context;
import android.webkit.WebView;

import org.json.JSONObject;

/**
 * A group of native methods offered to a page's JavaScript under getModuleName() (window.<name>).
 * Its public methods marked {@link JSBridgeMethod} and taking (JBMap, JBCallback, JBCallback) are
 * callable as window.<name>.<method>(params, success, fail). The bridge sets the context and the
 * web view when the module is registered.
 *
 * Answers: responseOK calls the callback with {"code":0} (and "data" when given); responseError
 * with {"code":&lt;code&gt;}.
 */
public abstract class JsModule {

    protected Context mContext;
    protected WebView mWebView;

    /** The name the page reaches the module by: the class name less "Module", in lower camel case. */
    public String getModuleName() {
        String name = getClass().getSimpleName();
        if (name.endsWith("Module") && name.length() > "Module".length()) {
            name = name.substring(0, name.length() - "Module".length());
        }
        int upper = 0;
        while (upper < name.length() && Character.isUpperCase(name.charAt(upper))) {
            upper++;
        }
        if (upper == 0) {
            return name;
        }
        // "UI" -> "ui", "Navigate" -> "navigate", "HTMLView" -> "htmlView"
        int cut = upper == 1 || upper == name.length() ? upper : upper - 1;
        return name.substring(0, cut).toLowerCase(java.util.Locale.ROOT) + name.substring(cut);
    }

    /** Called by the bridge when the module is registered on a page. */
    public void attach(Context context, WebView webView) {
        mContext = context;
        mWebView = webView;
    }

    public Context getContext() {
        return mContext;
    }

    public WebView getWebView() {
        return mWebView;
    }

    protected void responseOK(JBCallback callback) {
        responseOK(callback, null);
    }

    protected void responseOK(JBCallback callback, Object data) {
        if (callback == null) {
            return;
        }
        JSONObject answer = new JSONObject();
        try {
            answer.put("code", 0);
            if (data != null) {
                answer.put("data", JsValues.toJs(data));
            }
        } catch (org.json.JSONException ignored) {
            // keys are fixed strings: never thrown
        }
        callback.apply(answer);
    }

    protected void responseError(JBCallback callback, int code) {
        if (callback == null) {
            return;
        }
        JSONObject answer = new JSONObject();
        try {
            answer.put("code", code);
        } catch (org.json.JSONException ignored) {
            // keys are fixed strings: never thrown
        }
        callback.apply(answer);
    }
}
