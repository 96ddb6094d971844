/*
 * Holds one notice-bar entry: title, content, detail URL, category, button and action labels,
 * display rate and id. It has getters, setters and a toString, and getType and getId return the
 * same values as getDisplayRate and getNoticeBarId.
 */
package notice;

public   class Bike {
        /**
         * These fields have no access modifier, so any class in the notice package can read or
         * write them directly without the setters.
         */
        String title;
        String content;
        String detailUrl;
        String category;


        String buttonWord;
        String actionWord;
        /**
         * An int left unset reads as 0.
         */
        int displayRate;

       int noticeBarId;

    public String getActionWord() {
        return actionWord;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public String getButtonWord() {
        return buttonWord;
    }

    public String getContent() {
        return content;
    }

    public String getCategory() {
        return category;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public int getDisplayRate() {
        return displayRate;
    }

    public int getNoticeBarId() {
        return noticeBarId;
    }

    public String getTitle() {
        return title;
    }

    public void setButtonWord(String buttonWord) {
        this.buttonWord = buttonWord;
    }

    public void setActionWord(String actionWord) {
        this.actionWord = actionWord;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDisplayRate(int displayRate) {
        this.displayRate = displayRate;
    }

    public void setNoticeBarId(int noticeBarId) {
        this.noticeBarId = noticeBarId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        // Text fields are quoted and the two ints are printed bare; a null text field prints as
        // 'null'.
        return "Bike{" +
                "title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", detailUrl='" + detailUrl + '\'' +
                ", category='" + category + '\'' +
                ", buttonWord='" + buttonWord + '\'' +
                ", actionWord='" + actionWord + '\'' +
                ", displayRate=" + displayRate +
                ", noticeBarId=" + noticeBarId +
                '}';
    }

    /**
     * How often the bar may show (its displayRate): 1 every time, 2 at most daily, 3 weekly,
     * 4 monthly.
     */
    public int getType() {
        // setDisplayRate also changes what this returns.
        return displayRate;
    }

    /** The bar's server id (its noticeBarId). */
    public int getId() {
        // setNoticeBarId also changes what this returns.
        return noticeBarId;
    }
}
