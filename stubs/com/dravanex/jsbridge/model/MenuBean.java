// A stand-in for the scale maker's JS bridge library com.dravanex.jsbridge (built on JsBridge),
// which can't be had, with only the members this app calls.
package com.dravanex.jsbridge.model;

import com.apkfuns.jsbridge.module.JBCallback;

/** A title-bar menu the page sets: its text, icon name and the function called when tapped. */
public class MenuBean {

    private String text;
    private String icon;
    private JBCallback callback;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public JBCallback getCallback() {
        return callback;
    }

    public void setCallback(JBCallback callback) {
        this.callback = callback;
    }
}
