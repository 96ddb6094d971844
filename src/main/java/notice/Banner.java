/*
 * Holds a banner's id, title, content, button text and jump link. It has setters only, so once set
 * the values can be read back only through toString.
 */
package notice;

public class Banner {
    private String bannerId;

    private String title;

    private String content;

    private String buttonWord;

    private String jumpLink;
    public void setBannerId(String bannerId) {
        this.bannerId = bannerId;
    }


    public void setButtonWord(String buttonWord) {
        this.buttonWord = buttonWord;
    }

    public void setJumpLink(String jumpLink) {
        this.jumpLink = jumpLink;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        // Each value is wrapped in single quotes, and a null field prints as 'null'.
        return "Banner{" +
                "bannerId='" + bannerId + '\'' +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", buttonWord='" + buttonWord + '\'' +
                ", jumpLink='" + jumpLink + '\'' +
                '}';
    }
}
