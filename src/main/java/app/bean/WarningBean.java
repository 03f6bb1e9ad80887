/*
 * Mutable warning holder with an id, a title and content; the id can be set and appears in
 * toString, but has no getter.
 */
package app.bean;

public class WarningBean {

    private int warningId;
    private String title;
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setWarningId(int warningId) {
        this.warningId = warningId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Prints the id under the key wid.
     */
    @Override
    public String toString() {
        return "WarningBean{" +
                "wid=" + warningId +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                '}';
    }
}
