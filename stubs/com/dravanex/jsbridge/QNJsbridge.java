// A stand-in for the scale maker's JS bridge library com.dravanex.jsbridge (built on JsBridge),
// which can't be had, with only the members this app calls.
package com.dravanex.jsbridge;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.apkfuns.jsbridge.module.JBCallback;
import com.apkfuns.jsbridge.module.JBMap;
import com.apkfuns.jsbridge.module.JSBridgeMethod;
import com.apkfuns.jsbridge.module.JsModule;
import com.apkfuns.jsbridge.module.JsValues;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Joins a web view's pages to native modules over android.webkit: JavaScript is switched on, a
 * native object is added as window.__qnjsb, and when a page has loaded a script is run that makes
 * window.<module>.<method>(params, success, fail) for every {@link JSBridgeMethod} of the modules.
 * Functions among the params (and success/fail) are kept by the page and called back through
 * window.QNJsBridge.callback. Calls run on the main thread.
 *
 * The web view's load events go to the activity when it is a {@link ProgressCallback}.
 */
public class QNJsbridge {

    private static final String NATIVE_NAME = "__qnjsb";

    private final WebView webView;
    private final Activity activity;
    private final Map<String, JsModule> modules = new LinkedHashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final ProgressCallback progress;
    private boolean hasInjectJsbridge;
    private boolean destroyed;

    public QNJsbridge(WebView webView, Activity activity, JsModule[] modules) {
        this.webView = webView;
        this.activity = activity;
        this.progress = activity instanceof ProgressCallback ? (ProgressCallback) activity : null;
        for (JsModule module : modules) {
            module.attach(activity, webView);
            this.modules.put(module.getModuleName(), module);
        }
        setUp();
    }

    public QNJsbridge(WebView webView, Activity activity, JsModule first, JsModule... more) {
        this(webView, activity, join(first, more));
    }

    private static JsModule[] join(JsModule first, JsModule[] more) {
        List<JsModule> all = new ArrayList<>();
        all.add(first);
        all.addAll(Arrays.asList(more));
        return all.toArray(new JsModule[0]);
    }

    /** false makes the bridge script run again when the next page has loaded. */
    public void setHasInjectJsbridge(boolean injected) {
        hasInjectJsbridge = injected;
    }

    /** Detaches the bridge from the web view; later calls from the page are ignored. */
    public void destroy() {
        destroyed = true;
        main.removeCallbacksAndMessages(null);
        webView.removeJavascriptInterface(NATIVE_NAME);
        modules.clear();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void setUp() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.addJavascriptInterface(new NativeSide(), NATIVE_NAME);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                hasInjectJsbridge = false;
                if (progress != null) progress.onStartLoad();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                inject();
                if (progress != null) progress.onPageFinished();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                if (request.isForMainFrame() && progress != null) progress.onReceivedError(view);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                if (progress != null) {
                    progress.onReceivedSslError(view, handler, error);
                } else {
                    handler.cancel();
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (progress != null) progress.onProgress(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (progress != null) progress.onTitle(title);
            }
        });
    }

    private void inject() {
        if (hasInjectJsbridge || destroyed) {
            return;
        }
        hasInjectJsbridge = true;
        webView.evaluateJavascript(script(), null);
    }

    /** The page-side script: callback registry, parameter functions turned into ids, module objects. */
    private String script() {
        StringBuilder js = new StringBuilder();
        js.append("(function(){")
          .append("var cbs={},next=0;")
          .append("function keep(f){var i=++next;cbs[i]=f;return i;}")
          .append("function wrap(v){if(typeof v==='function'){return {'").append(JBMap.CALLBACK_KEY).append("':keep(v)};}")
          .append("if(v&&typeof v==='object'&&!Array.isArray(v)){var o={};for(var k in v){o[k]=wrap(v[k]);}return o;}return v;}")
          .append("window.QNJsBridge={")
          .append("call:function(m,f,p,ok,fail){return window.").append(NATIVE_NAME)
          .append(".call(m,f,JSON.stringify(wrap(p||{})),ok?keep(ok):0,fail?keep(fail):0);},")
          .append("callback:function(i,args){var f=cbs[i];if(f){f.apply(null,args);}}};");
        for (Map.Entry<String, JsModule> entry : modules.entrySet()) {
            String name = JSONObject.quote(entry.getKey());
            js.append("window[").append(name).append("]=window[").append(name).append("]||{};");
            for (Method method : entry.getValue().getClass().getMethods()) {
                if (isBridgeMethod(method)) {
                    String fn = JSONObject.quote(method.getName());
                    js.append("window[").append(name).append("][").append(fn)
                      .append("]=function(p,ok,fail){return QNJsBridge.call(").append(name).append(",")
                      .append(fn).append(",p,ok,fail);};");
                }
            }
        }
        js.append("if(typeof window.onJsBridgeReady==='function'){window.onJsBridgeReady();}")
          .append("})();");
        return js.toString();
    }

    private static boolean isBridgeMethod(Method method) {
        return method.isAnnotationPresent(JSBridgeMethod.class)
                && Modifier.isPublic(method.getModifiers())
                && !Modifier.isStatic(method.getModifiers());
    }

    private JBCallback callbackOf(final int id) {
        if (id <= 0) {
            return null;
        }
        return new JBCallback() {
            @Override
            public void apply(Object... args) {
                JSONArray values = new JSONArray();
                if (args != null) {
                    for (Object arg : args) {
                        values.put(JsValues.toJs(arg));
                    }
                }
                final String js = "window.QNJsBridge&&QNJsBridge.callback(" + id + "," + values + ");";
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!destroyed) webView.evaluateJavascript(js, null);
                    }
                });
            }
        };
    }

    private final JBMap.CallbackFactory callbackFactory = new JBMap.CallbackFactory() {
        @Override
        public JBCallback create(int id) {
            return callbackOf(id);
        }
    };

    /** The object the page reaches as window.__qnjsb (called on the web view's own thread). */
    private final class NativeSide {

        /** Runs module.method(params, ok, fail) on the main thread; false when there is no such method. */
        @JavascriptInterface
        public boolean call(String moduleName, String methodName, String paramsJson, int okId, int failId) {
            final JsModule module = modules.get(moduleName);
            if (module == null || destroyed) {
                return false;
            }
            final Method method = find(module, methodName);
            if (method == null) {
                return false;
            }
            JSONObject params;
            try {
                params = paramsJson == null || paramsJson.isEmpty() ? new JSONObject() : new JSONObject(paramsJson);
            } catch (JSONException e) {
                params = new JSONObject();
            }
            final Object[] args = argsFor(method, new JBMap(params, callbackFactory), callbackOf(okId), callbackOf(failId));
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (destroyed) return;
                    try {
                        method.invoke(module, args);
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException("JS bridge call " + moduleName + "." + methodName + " failed", e);
                    }
                }
            });
            return true;
        }
    }

    private static Method find(JsModule module, String name) {
        for (Method method : module.getClass().getMethods()) {
            if (method.getName().equals(name) && isBridgeMethod(method)) {
                return method;
            }
        }
        return null;
    }

    /** The method's arguments in its own order: the params map first, then success and fail. */
    private static Object[] argsFor(Method method, JBMap data, JBCallback ok, JBCallback fail) {
        Class<?>[] types = method.getParameterTypes();
        Object[] args = new Object[types.length];
        int callbacks = 0;
        for (int i = 0; i < types.length; i++) {
            if (types[i] == JBMap.class) {
                args[i] = data;
            } else if (types[i] == JBCallback.class) {
                args[i] = callbacks++ == 0 ? ok : fail;
            }
        }
        return args;
    }

    public WebView getWebView() {
        return webView;
    }

    public Activity getActivity() {
        return activity;
    }
}
