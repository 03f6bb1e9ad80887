/*
 * Adds the message text and time to a feedback topic and makes the pair Parcelable. The parcel
 * constructor and writeToParcel move the three inherited topic fields through the parent's setters
 * and getters, then the two own fields.
 */
package app.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A feedback the user sent, with the topic it belongs to. Parcelable: the history list hands it to
 * the conversation screen.
 */
public class FeedbackHistoryItem extends FeedbackLabelItem implements Parcelable {
    private String content, dateTime;

    public FeedbackHistoryItem() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: id, type, title, content, time. A mismatch
     * shifts every later value.
     */
    protected FeedbackHistoryItem(Parcel in) {
        setHdId(in.readString());
        setHdType(in.readInt());
        setTitle(in.readString());
        content = in.readString();
        dateTime = in.readString();
    }

    public static final Creator<FeedbackHistoryItem> CREATOR = new Creator<FeedbackHistoryItem>() {
        @Override
        public FeedbackHistoryItem createFromParcel(Parcel in) {
            return new FeedbackHistoryItem(in);
        }

        @Override
        public FeedbackHistoryItem[] newArray(int size) {
            return new FeedbackHistoryItem[size];
        }
    };

    public String getContent() { return content; }
    /**
     * getContact returns the content field, the same value as getContent.
     */
    public String getContact() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getTime() { return dateTime; }
    public void setDateTime(String dateTime) { this.dateTime = dateTime; }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // getId and getType return hdId and hdType, so they pair with setHdId and setHdType in the
        // parcel constructor.
        dest.writeString(getId());
        dest.writeInt(getType());
        dest.writeString(getTitle());
        dest.writeString(content);
        dest.writeString(dateTime);
    }
}
