// A stand-in for the outside library com.yolanda.health.qnbaselibrary (its web view helper), with
// only the members this app calls.
package com.yolanda.health.qnbaselibrary.utils;

import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;

public final class WebViewUtils {

    private WebViewUtils() {
    }

    /**
     * Frees a web view whose screen is closing: stops loading, detaches it from its parent, clears
     * its history and destroys it. Null is ignored.
     */
    public static void destroy(WebView webView) {
        if (webView == null) {
            return;
        }
        webView.stopLoading();
        ViewParent parent = webView.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(webView);
        }
        webView.clearHistory();
        webView.removeAllViews();
        webView.destroy();
    }
}
