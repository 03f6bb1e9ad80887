/*
 * Holds one stored feedback message as plain fields with getters and setters. It carries its own
 * id and type as well as the hdId and hdType of the thread it belongs to.
 */
package app.bean;

/**
 * The feedback message the server stored.
 */
public class FeedbackResult {
    private long ctime;
    private String id, content, hdId;
    private int type, hdType;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public long getCtime() { return ctime; }
    public void setCtime(long ctime) { this.ctime = ctime; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public String getHdId() { return hdId; }
    public void setHdId(String hdId) { this.hdId = hdId; }
    public int getHdType() { return hdType; }
    public void setHdType(int hdType) { this.hdType = hdType; }
}
