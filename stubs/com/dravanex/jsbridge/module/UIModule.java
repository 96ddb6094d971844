// A stand-in for the scale maker's JS bridge library com.dravanex.jsbridge (built on JsBridge),
// which can't be had, with only the members this app calls.
package com.dravanex.jsbridge.module;

import com.apkfuns.jsbridge.module.JBArray;
import com.apkfuns.jsbridge.module.JBCallback;
import com.apkfuns.jsbridge.module.JBMap;
import com.apkfuns.jsbridge.module.JSBridgeMethod;
import com.apkfuns.jsbridge.module.JsStaticModule;
import com.dravanex.jsbridge.listener.UIModuleListener;
import com.dravanex.jsbridge.model.MenuBean;

import org.json.JSONArray;

/** window.ui: the page's requests to the screen, handed to the host's UIModuleListener. */
public class UIModule extends JsStaticModule {

    private final UIModuleListener listener;

    public UIModule(UIModuleListener listener) {
        this.listener = listener;
    }

    @JSBridgeMethod
    public void showLoading(JBMap data, JBCallback callback, JBCallback error) {
        listener.onShowLoading();
        responseOK(callback);
    }

    @JSBridgeMethod
    public void hideLoading(JBMap data, JBCallback callback, JBCallback error) {
        listener.onHideLoading();
        responseOK(callback);
    }

    /** {title, color} */
    @JSBridgeMethod
    public void setNavigationBarTitle(JBMap data, JBCallback callback, JBCallback error) {
        listener.setNavigationTitle(data.getString("title"), data.getString("color"));
        responseOK(callback);
    }

    /** {status} */
    @JSBridgeMethod
    public void setTabStatus(JBMap data, JBCallback callback, JBCallback error) {
        listener.setTabStatus(data.getInt("status"));
        responseOK(callback);
    }

    /** {status}: 1 draws the page under the status bar. */
    @JSBridgeMethod
    public void setNavigationBarImmersion(JBMap data, JBCallback callback, JBCallback error) {
        listener.setNavigationBarImmersion(data.getInt("status"));
        responseOK(callback);
    }

    /** {isDark} */
    @JSBridgeMethod
    public void setStatusBarDarkFont(JBMap data, JBCallback callback, JBCallback error) {
        listener.setStatusBarDarkFont(data.getBoolean("isDark") || data.getInt("isDark") == 1);
        responseOK(callback);
    }

    /** {source}: the host answers through callback (the image) or error. */
    @JSBridgeMethod
    public void pickImage(JBMap data, JBCallback callback, JBCallback error) {
        listener.onPickImage(this, data.getString("source"), callback, error);
    }

    /** {images: [urls], current} */
    @JSBridgeMethod
    public void previewImage(JBMap data, JBCallback callback, JBCallback error) {
        Object images = data.get("images");
        listener.onPreviewImage(new JBArray(images instanceof JSONArray ? (JSONArray) images : null),
                data.getInt("current"));
        responseOK(callback);
    }

    /** {text, icon, onClick} */
    @JSBridgeMethod
    public void setLeftMenu(JBMap data, JBCallback callback, JBCallback error) {
        listener.setLeftMenu(menuOf(data));
        responseOK(callback);
    }

    /** {text, icon, onClick} */
    @JSBridgeMethod
    public void setRightMenu(JBMap data, JBCallback callback, JBCallback error) {
        listener.setRightMenu(menuOf(data));
        responseOK(callback);
    }

    private static MenuBean menuOf(JBMap data) {
        MenuBean menu = new MenuBean();
        menu.setText(data.getString("text"));
        menu.setIcon(data.getString("icon"));
        menu.setCallback(data.getCallback("onClick"));
        return menu;
    }
}
