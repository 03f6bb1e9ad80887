/*
 * Mutable zone record holding a type byte, a mode, an optional charge point and a float path
 * array. copy produces an independent instance by cloning the fields and then giving the clone its
 * own path array. MapBean.copyWithData relies on this when it copies forbidden zones and paint
 * locations.
 */
package app.bean;

import java.util.Arrays;

public class LocationZone implements Cloneable {
    private byte type;
    private float[] path;
    private Integer chargeX;
    private Integer chargeY;

    private int mode;

    /**
     * super.clone shares the path array, so it is replaced with a fresh copy; without this,
     * editing one zone's points would change the other zone too.
     */
    public LocationZone copy() {
        LocationZone clone = (LocationZone) clone();
        clone.path = copyPath();
        return clone;
    }

    public void setType(byte type) {
        this.type = type;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setChargeX(Integer chargeX) {
        this.chargeX = chargeX;
    }

    public void setPath(float[] path) {
        this.path = path;
    }

    public Integer getChargeX() {
        return chargeX;
    }

    public void setChargeY(Integer chargeY) {
        this.chargeY = chargeY;
    }

    public Integer getChargeY() {
        return chargeY;
    }

    @Override
    protected Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return new LocationZone();
    }

    public float[] getPath() {
        // Lazily allocates eight zeroed floats, so callers and copyPath never receive null.
        if (path == null) path = new float[8];
        return path;
    }

    public float[] copyPath() {
        float[] old = getPath();
        float[] path = new float[old.length];
        System.arraycopy(old, 0, path, 0, old.length);
        return path;
    }

    /**
     * Keeps identity equality, so List.contains in MapBean.copyWithData matches only the very same
     * instance, not a zone with equal fields.
     */
    @Override
    public boolean equals(Object obj) {
        return super.equals(obj);
    }

    @Override
    public String toString() {
        return "LocationZone{" +
                "type=" + type +
                ", path=" + Arrays.toString(path) +
                '}';
    }

    public byte getType() {
        return type;
    }

    public int getMode() {
        return mode;
    }

}
