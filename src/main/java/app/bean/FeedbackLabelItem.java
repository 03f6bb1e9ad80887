package app.bean;

/**
 * A feedback topic: id and type of the feedback thread, and its title.
 */
public class FeedbackLabelItem {
    private String hdId, title;
    private int hdType;

    public String getId() { return hdId; }
    public void setHdId(String hdId) { this.hdId = hdId; }
    public int getType() { return hdType; }
    public void setHdType(int hdType) { this.hdType = hdType; }
    public String getLabel() { return title; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
}
