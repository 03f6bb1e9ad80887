/*
 * Parcelable attachment record with a video flag, a media URL and a thumbnail URL. It is written
 * to and read from a Parcel in one fixed order, so it can travel between Android components or be
 * nested inside MessageBean2.
 */
package app.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class MessageAttach2 implements Parcelable {
    private boolean isVideo = false;
    private String url;
    private String thumbUrl;

    /**
     * Reads fields in the exact order writeToParcel writes them: flag byte, url, thumbUrl.
     * Changing one side without the other would misread the parcel.
     */
    protected MessageAttach2(Parcel in) {
        isVideo = in.readByte() != 0;
        url = in.readString();
        thumbUrl = in.readString();
    }


    public static final Creator<MessageAttach2> CREATOR = new Creator<MessageAttach2>() {
        @Override
        public MessageAttach2 createFromParcel(Parcel in) {
            return new MessageAttach2(in);
        }

        @Override
        public MessageAttach2[] newArray(int size) {
            return new MessageAttach2[size];
        }
    };

    public MessageAttach2() {

    }


    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public void setVideo(boolean video) {
        isVideo = video;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "MessageAttach{" +
                "isVideo=" + isVideo +
                ", url='" + url + '\'' +
                ", thumbUrl='" + thumbUrl + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boolean is stored as a byte, 1 for true and 0 for false; the reader treats any
        // non-zero byte as true.
        dest.writeByte((byte) (isVideo ? 1 : 0));
        dest.writeString(url);
        dest.writeString(thumbUrl);
    }
}
