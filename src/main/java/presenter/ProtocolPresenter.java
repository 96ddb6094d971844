package presenter;

import android.app.Activity;
import android.webkit.WebView;

import com.tormenix.app.R;

import contract.ProtocolView;

/**
 * Presenter of the registration agreement screen (ProtocolActivity): loads the agreement page in
 * the given language into the screen's web view (id webView).
 */
public class ProtocolPresenter {

    /** The agreement page, as SingleWebViewActivity opens it; the language goes in lang. */
    static final String AGREEMENT_URL = "https://oversea-h5.vendor.example/agreement/BRAND/index.html?lang=";

    ProtocolView view;

    public void attachView(ProtocolView view) {
        this.view = view;
    }

    /** Shows the agreement in this language code (e.g. en, de, zh_CN). */
    public void loadProtocol(String language) {
        if (view == null || !(view.getContext() instanceof Activity)) {
            return;
        }
        WebView webView = ((Activity) view.getContext()).findViewById(R.id.webView);
        if (webView != null) {
            webView.loadUrl(AGREEMENT_URL + language);
        }
    }
}
