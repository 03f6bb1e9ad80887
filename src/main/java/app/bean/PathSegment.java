/*
 * Parcelable, cloneable segment of a path: an int type, an int size and a float point array. copy
 * makes a deep copy of the points so that MapBean.copyWithData can duplicate paths without sharing
 * arrays. The Parcel constructor reads type, size and points in the order writeToParcel writes
 * them.
 */
package app.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PathSegment implements Cloneable, Parcelable {
    private int type;
    private int size;
    private float[] points;

    public PathSegment(int type, float[] points) {
        this.type = type;
        this.points = points;
    }

    public PathSegment() {
    }

    /**
     * clone shares points, so the array is replaced with a fresh copy.
     */
    public PathSegment copy() {
        PathSegment clone = (PathSegment) clone();
        clone.points = copyPoints();
        return clone;
    }

    public void setPoints(float[] points) {
        this.points = points;
    }

    public float[] getPoints() {
        return points;
    }

    /**
     * Requires points to be non-null, since its length is read directly; the no-argument
     * constructor leaves it null.
     */
    public float[] copyPoints() {
        float[] old = getPoints();
        float[] path = new float[old.length];
        System.arraycopy(old, 0, path, 0, old.length);
        return path;
    }


    @Override
    protected Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return new PathSegment();
    }

    protected PathSegment(Parcel in) {
        type = in.readInt();
        size = in.readInt();
        points = in.createFloatArray();
    }

    public static final Creator<PathSegment> CREATOR = new Creator<PathSegment>() {
        @Override
        public PathSegment createFromParcel(Parcel in) {
            return new PathSegment(in);
        }

        @Override
        public PathSegment[] newArray(int size) {
            return new PathSegment[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeInt(size);
        dest.writeFloatArray(points);
    }
}
