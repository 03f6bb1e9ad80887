/*
 * Parcelable value for one media-store image: its name, file path, size, dimensions, MIME type,
 * timestamps, row id and optional thumbnail path. Equality depends only on the path, so two items
 * with the same path but different metadata compare equal.
 */
package app.gallery.image;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class ImageItem implements Parcelable {
    private String name;
    private String path;
    private long size;
    private int width;
    private int height;
    private String mimeType;
    /**
     * Raw values as read from the media store columns, with no conversion.
     */
    private long dateAdded;
    private long dateModified;
    /**
     * Row id from the images table. ImageQueryTask uses it to look up the thumbnail path.
     */
    private int imageId;
    /**
     * Thumbnail file path, or null when no thumbnail row matched the image id.
     */
    private String thumbnail;

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding or reordering a field
     * must change both, or the values shift into the wrong fields.
     */
    protected ImageItem(Parcel in) {
        name = in.readString();
        path = in.readString();
        size = in.readLong();
        width = in.readInt();
        height = in.readInt();
        mimeType = in.readString();
        dateAdded = in.readLong();
        dateModified = in.readLong();
        imageId = in.readInt();
        thumbnail = in.readString();
    }

    public ImageItem(String name, String path, long size, int width, int height,
                     String mimeType, long dateAdded, long dateModified, int id,
                     String thumbnail) {
        this.name = name;
        this.path = path;
        this.size = size;
        this.width = width;
        this.height = height;
        this.mimeType = mimeType;
        this.dateAdded = dateAdded;
        this.dateModified = dateModified;
        this.imageId = id;
        this.thumbnail = thumbnail;
    }

    public String getPath() {
        return path;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof ImageItem) {
            ImageItem image = (ImageItem) obj;
            // TextUtils.equals treats two null paths as equal, so items without a path match each
            // other.
            return TextUtils.equals(path, image.getPath());
        }

        return false;
    }

    @Override
    public String toString() {
        return "ImageItem{" +
                "name='" + name + '\'' +
                ", path='" + path + '\'' +
                ", size=" + size +
                ", width=" + width +
                ", height=" + height +
                ", mimeType='" + mimeType + '\'' +
                ", dateAdded=" + dateAdded +
                ", dateModified=" + dateModified +
                ", _id=" + imageId +
                ", thumbnail='" + thumbnail + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(path);
        dest.writeLong(size);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeString(mimeType);
        dest.writeLong(dateAdded);
        dest.writeLong(dateModified);
        dest.writeInt(imageId);
        dest.writeString(thumbnail);
    }

    /**
     * Used by the Android framework to rebuild items from a Parcel through the protected
     * constructor.
     */
    public static final Creator<ImageItem> CREATOR = new Creator<ImageItem>() {
        @Override
        public ImageItem createFromParcel(Parcel in) {
            return new ImageItem(in);
        }

        @Override
        public ImageItem[] newArray(int size) {
            return new ImageItem[size];
        }
    };

}
