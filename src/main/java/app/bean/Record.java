/*
 * Parcelable record of a key and value, start and end positions, a unit, and three int attributes
 * named kind, weight and count. Instances are built either from all eight values at once or from a
 * Parcel. There are no setters, so fields change only through construction.
 */
package app.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Record implements Parcelable {
    private String key;
    private String value;
    private int startPos;
    private int endPos;
    private String unit;
    private int kind;
    private int weight;
    private int count;

    /**
     * Leaves the strings null and the ints 0.
     */
    public Record() {
    }

    public Record(String key, String value, int startPos, int endPos,
                  String unit, int kind, int weight, int count) {
        this.key = key;
        this.value = value;
        this.startPos = startPos;
        this.endPos = endPos;
        this.unit = unit;
        this.kind = kind;
        this.weight = weight;
        this.count = count;
    }

    /**
     * Reads the eight fields in the same order and with the same types that writeToParcel writes
     * them: key, value, startPos, endPos, unit, kind, weight, count. Reordering either side would
     * assign values to the wrong fields.
     */
    protected Record(Parcel in) {
        key = in.readString();
        value = in.readString();
        startPos = in.readInt();
        endPos = in.readInt();
        unit = in.readString();
        kind = in.readInt();
        weight = in.readInt();
        count = in.readInt();
    }

    public static final Creator<Record> CREATOR = new Creator<Record>() {
        @Override
        public Record createFromParcel(Parcel in) {
            return new Record(in);
        }

        @Override
        public Record[] newArray(int size) {
            return new Record[size];
        }
    };

    public String getUnit() {
        return unit;
    }

    public int getEndPos() {
        return endPos;
    }

    public int getStartPos() {
        return startPos;
    }

    public int getCount() {
        return count;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getValue() {
        return value;
    }

    public int getKind() {
        return kind;
    }

    public String getKey() {
        return key;
    }

    public int getWeight() {
        return weight;
    }

    /**
     * A new field has to be added at the same position here and in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeString(value);
        dest.writeInt(startPos);
        dest.writeInt(endPos);
        dest.writeString(unit);
        dest.writeInt(kind);
        dest.writeInt(weight);
        dest.writeInt(count);
    }
}
