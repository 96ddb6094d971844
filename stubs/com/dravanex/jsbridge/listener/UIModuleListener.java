// A stand-in for the scale maker's JS bridge library com.dravanex.jsbridge (built on JsBridge),
// which can't be had, with only the members this app calls.
package com.dravanex.jsbridge.listener;

import com.apkfuns.jsbridge.module.JBArray;
import com.apkfuns.jsbridge.module.JBCallback;
import com.dravanex.jsbridge.model.MenuBean;
import com.dravanex.jsbridge.module.UIModule;

/** The page host's side of UIModule: what the page's JavaScript asks of the screen. */
public interface UIModuleListener {

    void onShowLoading();

    void onHideLoading();

    /** Title text and its colour ("#RRGGBB", or "" for the screen's own colour). */
    void setNavigationTitle(String title, String color);

    void setTabStatus(int status);

    void setNavigationBarImmersion(int status);

    void setStatusBarDarkFont(boolean isDark);

    /** The drawable resource for an icon name the page uses, 0 for none. */
    int resolveIcon(String icon);

    /** The page asks for an image (source: "camera" or "album"); answer through succ or fail. */
    void onPickImage(UIModule uiModule, String source, JBCallback succ, JBCallback fail);

    void onPreviewImage(JBArray images, int index);

    void setLeftMenu(MenuBean menu);

    void setRightMenu(MenuBean menu);
}
