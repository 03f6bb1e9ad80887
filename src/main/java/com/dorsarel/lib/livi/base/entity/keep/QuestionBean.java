/*
 * Holds a question's id, title, content and language. It also offers a lowercase title that is
 * computed on first request and cached.
 */
package com.dorsarel.lib.livi.base.entity.keep;

public class QuestionBean {

    private int id;
    private String title;
    private String content;
    private String lang;

    /**
     * Marked transient so Java serialization skips this derived cache.
     */
    private transient String lowTitle;
    public int getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getLang() {
        return lang;
    }

    public String getTitle() {
        return title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLowTitle() {
        // Lowercases with the default locale on the first call where the title is not null, then
        // keeps returning the cached value. It returns null while the title is null.
        if (lowTitle == null && title != null){
            lowTitle = title.toLowerCase();
        }
        return lowTitle;
    }

    @Override
    public String toString() {
        return "QuestionBean{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", lang='" + lang + '\'' +
                '}';
    }
}
