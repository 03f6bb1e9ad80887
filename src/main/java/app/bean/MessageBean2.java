/*
 * Parcelable message record carrying text content, type information, attachment lists, read and
 * selection flags, home identifiers and a nested MessageAttach2. The Parcel constructor and
 * writeToParcel must list the twenty-one fields in the same order and with matching types, since a
 * Parcel stores no field names and any mismatch shifts every later read. Setters and a few getters
 * give plain field access, and toString prints every field except extra and extraTwo.
 */
package app.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class MessageBean2 implements Parcelable {

    private String icon;
    private String msgTypeContent;
    private String msgContent;
    /**
     * dateTime is kept as text while time is a separate long; the two are set independently, and
     * nothing here keeps them in step.
     */
    private String dateTime;
    /**
     * Held as a single string, unlike the list-typed video and audio attachments.
     */
    private String attachPics;
    private String messageId;
    private int msgType;
    private String msgSrcId;
    /**
     * choose and hasNotRead are each written to the parcel as one byte.
     */
    private boolean choose;
    private String actionUrl;
    private List<String> attachVideos;
    private List<String> attachAudios;
    private String encryptKey;
    private long time;
    private boolean hasNotRead;
    private int alarmType;
    private String homeId;
    private String homeName;
    /**
     * Written as a nested Parcelable, so its own field order must also stay in step with its
     * reader.
     */
    private MessageAttach2 messageAttach;
    private String extra;
    private String extraTwo;

    public MessageBean2() {
    }

    /**
     * Each read below matches the write at the same position in writeToParcel; for example msgType
     * is the seventh value and is read with readInt because it is written with writeInt.
     */
    protected MessageBean2(Parcel in) {
        icon = in.readString();
        msgTypeContent = in.readString();
        msgContent = in.readString();
        dateTime = in.readString();
        attachPics = in.readString();
        messageId = in.readString();
        msgType = in.readInt();
        msgSrcId = in.readString();
        choose = in.readByte() != 0;
        actionUrl = in.readString();
        // createStringArrayList pairs with writeStringList for both the video and the audio lists.
        attachVideos = in.createStringArrayList();
        attachAudios = in.createStringArrayList();
        encryptKey = in.readString();
        time = in.readLong();
        hasNotRead = in.readByte() != 0;
        alarmType = in.readInt();
        homeId = in.readString();
        homeName = in.readString();
        // Passing MessageAttach2's class loader lets the Parcel find that class and build the
        // nested object through its CREATOR.
        messageAttach = in.readParcelable(MessageAttach2.class.getClassLoader());
        // extra and extraTwo come last, so adding fields after them leaves the earlier positions
        // unchanged.
        extra = in.readString();
        extraTwo = in.readString();
    }

    /**
     * Entry point the framework uses to rebuild instances and arrays of this class from a Parcel.
     */
    public static final Creator<MessageBean2> CREATOR = new Creator<MessageBean2>() {
        @Override
        public MessageBean2 createFromParcel(Parcel in) {
            return new MessageBean2(in);
        }

        @Override
        public MessageBean2[] newArray(int size) {
            return new MessageBean2[size];
        }
    };

    public String getExtra() {
        return extra;
    }


    public void setAlarmType(int alarmType) {
        this.alarmType = alarmType;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setMessageAttach(MessageAttach2 messageAttach) {
        this.messageAttach = messageAttach;
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }

    public void setAttachAudios(List<String> attachAudios) {
        this.attachAudios = attachAudios;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }

    public String getExtraTwo() {
        return extraTwo;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setAttachVideos(List<String> attachVideos) {
        this.attachVideos = attachVideos;
    }

    public void setHasNotRead(boolean hasNotRead) {
        this.hasNotRead = hasNotRead;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setExtraTwo(String extraTwo) {
        this.extraTwo = extraTwo;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setAttachPics(String attachPics) {
        this.attachPics = attachPics;
    }

    public String getMsgSrcId() {
        return msgSrcId;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getMsgTypeContent() {
        return msgTypeContent;
    }

    public void setEncryptKey(String encryptKey) {
        this.encryptKey = encryptKey;
    }

    public void setHomeId(String homeId) {
        this.homeId = homeId;
    }

    public void setHomeName(String homeName) {
        this.homeName = homeName;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    /**
     * Stores the id in messageId, which toString prints under the key id.
     */
    public void setMessageId(String id) {
        this.messageId = id;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public void setMsgSrcId(String msgSrcId) {
        this.msgSrcId = msgSrcId;
    }

    public void setMsgTypeContent(String msgTypeContent) {
        this.msgTypeContent = msgTypeContent;
    }


    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "MessageBean{" +
                "icon='" + icon + '\'' +
                ", msgTypeContent='" + msgTypeContent + '\'' +
                ", msgContent='" + msgContent + '\'' +
                ", dateTime='" + dateTime + '\'' +
                ", attachPics='" + attachPics + '\'' +
                ", id='" + messageId + '\'' +
                ", msgType=" + msgType +
                ", msgSrcId='" + msgSrcId + '\'' +
                ", choose=" + choose +
                ", actionURL='" + actionUrl + '\'' +
                ", attachVideos=" + attachVideos +
                ", attachAudios=" + attachAudios +
                ", encryptKey='" + encryptKey + '\'' +
                ", time=" + time +
                ", hasNotRead=" + hasNotRead +
                ", alarmType=" + alarmType +
                ", homeId='" + homeId + '\'' +
                ", homeName='" + homeName + '\'' +
                ", messageAttach=" + messageAttach +
                '}';
    }

    /**
     * flags is passed on to the nested attachment, so it is written under the same flags.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(icon);
        dest.writeString(msgTypeContent);
        dest.writeString(msgContent);
        dest.writeString(dateTime);
        dest.writeString(attachPics);
        dest.writeString(messageId);
        dest.writeInt(msgType);
        dest.writeString(msgSrcId);
        // Booleans go out as 1 or 0; the reader treats any non-zero byte as true.
        dest.writeByte((byte) (choose ? 1 : 0));
        dest.writeString(actionUrl);
        dest.writeStringList(attachVideos);
        dest.writeStringList(attachAudios);
        dest.writeString(encryptKey);
        dest.writeLong(time);
        dest.writeByte((byte) (hasNotRead ? 1 : 0));
        dest.writeInt(alarmType);
        dest.writeString(homeId);
        dest.writeString(homeName);
        dest.writeParcelable(messageAttach, flags);
        dest.writeString(extra);
        dest.writeString(extraTwo);
    }
}
