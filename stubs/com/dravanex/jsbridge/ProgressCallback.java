// A stand-in for the scale maker's JS bridge library com.dravanex.jsbridge (built on JsBridge),
// which can't be had, with only the members this app calls.
package com.dravanex.jsbridge;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

/** What a page host is told while QNJsbridge's web view loads a page. */
public interface ProgressCallback {

    void onStartLoad();

    void onPageFinished();

    /** The main page failed to load. */
    void onReceivedError(WebView view);

    void onTitle(String title);

    /** Load progress, 0 to 100. */
    void onProgress(int progress);

    /** The host decides: handler.proceed() or handler.cancel(). */
    void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error);
}
