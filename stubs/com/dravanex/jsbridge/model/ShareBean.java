// A stand-in for the scale maker's JS bridge library com.dravanex.jsbridge (built on JsBridge),
// which can't be had, with only the members this app calls.
package com.dravanex.jsbridge.model;

/** What a page asks to share: content type, title, text and thumbnail url. */
public class ShareBean {

    private int type;
    private String title;
    private String content;
    private String thumb;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }
}
