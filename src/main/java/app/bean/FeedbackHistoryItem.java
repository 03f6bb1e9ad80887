package app.bean;

/**
 * A feedback the user sent, with the topic it belongs to.
 */
public class FeedbackHistoryItem extends FeedbackLabelItem {
    private String content, dateTime;

    public String getContent() { return content; }
    public String getContact() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getTime() { return dateTime; }
    public void setDateTime(String dateTime) { this.dateTime = dateTime; }
}
