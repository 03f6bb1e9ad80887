/*
 * Mutable model of one map: its grid bytes with a timestamp, size and origin, a bounding box, a
 * charge point, regions, forbidden zones, paint locations, clean order and sequence, path
 * segments, a set of ids and several cached strings. Several list and sparse-array getters create
 * an empty container on first call, so they never return null. copyWithData builds a copy whose
 * collections are new and whose zones, regions and path segments are copied one by one, while
 * copyFrom takes over only another map's paths and point groups. isSameMap, isSameLayout and
 * isSameContent compare two maps on a growing number of fields.
 */
package app.bean;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MapBean implements Cloneable {
    @Deprecated
    private boolean saved;
    private int mapId;
    private String name;
    private int resolution;
    private int width;
    private int height;
    /**
     * -1 marks that updateBounds has not yet seen a point; the first call then sets all four
     * bounds from that one point.
     */
    private int minX = -1;
    private int maxX;
    private int minY;
    private int maxY;
    /**
     * Origin values that isSameLayout compares together with width and height.
     */
    private int oX;
    private int oY;
    private float ratio;
    private int zoom;
    private Integer chargeX;
    private Integer chargeY;
    private CleanMethod cleanMethod;
    private List<Integer> cleanOrder;
    /**
     * Keyed by an integer id; copyWithData rebuilds it, putting each value's copy() under the same
     * key.
     */
    private SparseArray<ZoneInfo> regions;
    private List<LocationZone> forbiddenZones;
    private List<LocationZone> paintLocations;
    /**
     * copyWithData carries over only entries that are the same instances as items of
     * paintLocations, mapping each one to that item's copy.
     */
    private List<LocationZone> selectedPaintLocations;
    private String paintData;
    /**
     * A new map starts with this set to true.
     */
    private boolean customCleanMode = true;
    private Float scaleX;
    private Float scaleY;
    private List<Integer> cleanSequence;
    private String cacheVirtualWall;
    private String cacheFbCleanArea;
    private String cacheFbMopArea;
    private String cachePaintParams;
    private String cacheSelectParms;
    private String cleanPath;
    private String mapTag;
    private String selectTag;
    private String forbiddenTag;
    private String cleanTag;
    private String mopParams;
    private int paintCleanTimes;
    private int selectCleanTimes;
    private List<List<PathSegment>> paths;
    /**
     * Raw map bytes; setData also stamps timestamp, and isInvalid treats a null array as an
     * unusable map.
     */
    private byte[] data;
    /**
     * Set by setData to the current time in milliseconds; isSameContent compares it to tell when
     * data has been replaced.
     */
    private long timestamp;
    private int cleanSpeed;
    private int cleanDelay;
    private boolean cleaned;
    /**
     * Created on demand by getIdSet; copyWithData gives the copy its own HashSet with the same
     * ids.
     */
    private Set<Integer> idSet;
    private int[] regionIndexes;
    private int[] cleanIndexes;
    private int[] paintIndexes;
    private List<float[]> pointGroups;
    private int cleanStrategy;

    public int[] getPaintIndexes() {
        return paintIndexes;
    }

    public int getPaintCleanTimes() {
        return paintCleanTimes;
    }

    public String getPaintData() {
        return paintData;
    }

    public List<LocationZone> getPaintLocations() {
        if (paintLocations == null) {
            paintLocations = new ArrayList<>();
        }
        return paintLocations;
    }

    public int[] getCleanIndexes() {
        return cleanIndexes;
    }

    public String getCleanPath() {
        return cleanPath;
    }

    public int[] getRegionIndexes() {
        return regionIndexes;
    }

    public List<float[]> getPointGroups() {
        return pointGroups;
    }

    public List<List<PathSegment>> getPaths() {
        // Created on demand so copyWithData and copyFrom can iterate over it without null checks.
        if (paths == null) paths = new ArrayList<>();
        return paths;
    }

    public SparseArray<ZoneInfo> getRegions() {
        if (regions == null) {
            regions = new SparseArray<>();
        }
        return regions;
    }

    public int getResolution() {
        return resolution;
    }

    public int getMaxX() {
        return maxX;
    }

    public Float getScaleX() {
        return scaleX;
    }

    public Float getScaleY() {
        return scaleY;
    }

    public int getSelectCleanTimes() {
        return selectCleanTimes;
    }

    public List<Integer> getCleanSequence() {
        if (cleanSequence == null) {
            cleanSequence = new ArrayList<>();
        }
        return cleanSequence;
    }

    public List<LocationZone> getSelectedPaintLocations() {
        return selectedPaintLocations;
    }

    public String getCleanTag() {
        return cleanTag;
    }

    public String getMopParams() {
        return mopParams;
    }

    public int getMinY() {
        return minY;
    }

    public int getWidth() {
        return width;
    }

    public Set<Integer> getIdSet() {
        if (idSet == null) {
            idSet = new HashSet<>();
        }
        return idSet;
    }

    public boolean isCleaned() {
        return cleaned;
    }

    /**
     * A map is invalid when it has no data or either dimension is zero; for example a 0 by 100 map
     * with data is still invalid.
     */
    public boolean isInvalid() {
        return data == null || width == 0 || height == 0;
    }

    /**
     * Full copy that also duplicates the data bytes into a new array.
     */
    public MapBean copy() {
        return copyWithData(true);
    }

    /**
     * Starts from a shallow clone, then replaces each collection so the copy can be edited without
     * touching this map. Fields not rebuilt here, such as pointGroups and the regionIndexes,
     * cleanIndexes and paintIndexes arrays, stay shared with this map. When hasData is false, or
     * data is null, the copy still refers to the same data array as this map, because clone copied
     * the reference.
     */
    public MapBean copyWithData(boolean hasData) {
        MapBean mapBean = (MapBean) clone();

        if (cleanMethod != null) {
            mapBean.cleanMethod = cleanMethod.copy();
        }

        mapBean.regions = new SparseArray<>();
        // getRegions, getCleanOrder, getPaths and getIdSet, called on this map during the copy,
        // create empty containers when their fields are null, so copying can turn a null field of
        // the source into an empty one.
        SparseArray<ZoneInfo> regions = getRegions();
        for (int i = 0; i < regions.size(); i++) {
            mapBean.regions.put(regions.keyAt(i), regions.valueAt(i).copy());
        }
        // cleanOrder always ends up as a new list in the copy, even if this map had none.
        mapBean.cleanOrder = new ArrayList<>();
        mapBean.cleanOrder.addAll(getCleanOrder());

        if (forbiddenZones != null) {
            mapBean.forbiddenZones = new ArrayList<>();
            for (LocationZone zone : forbiddenZones) {
                mapBean.forbiddenZones.add(zone.copy());
            }
        }

        // Each zone is copied once and that one copy goes into both lists, so in the copy a
        // selected zone stays the same instance as its entry in paintLocations. If paintLocations
        // is null this block is skipped and the copy keeps this map's list references from clone.
        if (paintLocations != null) {
            mapBean.paintLocations = new ArrayList<>();
            if (selectedPaintLocations != null) {
                mapBean.selectedPaintLocations = new ArrayList<>();
            }
            for (LocationZone zone : paintLocations) {
                LocationZone clone = zone.copy();
                mapBean.paintLocations.add(clone);
                // contains relies on LocationZone.equals, which is identity, and the order follows
                // paintLocations; for example paint [A, B] with selected [B] gives paint [A', B']
                // and selected [B'], and a selected zone not in paintLocations is dropped.
                if (selectedPaintLocations != null && selectedPaintLocations.contains(zone)) {
                    mapBean.selectedPaintLocations.add(clone);
                }
            }
        }
        // Integers are immutable, so a new list with the same elements is enough.
        if (cleanSequence != null) {
            mapBean.cleanSequence = new ArrayList<>(cleanSequence);
        }
        // Copies two levels: a new outer list, a new inner list per path, and a copied PathSegment
        // for each element.
        List<List<PathSegment>> paths = getPaths();
        mapBean.paths = new ArrayList<>();
        for (List<PathSegment> path : paths) {
            List<PathSegment> clonePath = new ArrayList<>();
            for (PathSegment segment : path) {
                PathSegment clone = segment.copy();
                clonePath.add(clone);
            }
            mapBean.paths.add(clonePath);
        }

        // Only a non-null array is duplicated; the copy keeps the source's timestamp but holds a
        // different array, so isSameContent reports the copy as different from the source.
        if (hasData && data != null) {
            mapBean.data = new byte[data.length];
            System.arraycopy(data, 0, mapBean.data, 0, data.length);
        }

        // A new set, so adding or removing ids in the copy does not affect this map.
        mapBean.setIdSet(new HashSet<>(getIdSet()));

        return mapBean;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public void setZoom(int zoom) {
        this.zoom = zoom;
    }

    /**
     * Grows the bounding box to include (x, y). For example, on a fresh map (3, 5) sets minX and
     * maxX to 3 and minY and maxY to 5; a following (1, 8) gives minX 1, maxX 3, minY 5, maxY 8.
     */
    public void updateBounds(int x, int y) {
        if (this.minX == -1) {
            this.maxX = x;
            this.minX = this.maxX;
            this.maxY = y;
            this.minY = y;
        } else {
            this.minX = Math.min(x, this.minX);
            this.maxX = Math.max(x, this.maxX);
            this.minY = Math.min(y, this.minY);
            this.maxY = Math.max(y, this.maxY);
        }
    }

    public void setRegions(SparseArray<ZoneInfo> regions) {
        this.regions = regions;
    }

    /**
     * Replaces this map's paths with new outer and inner lists that hold the same PathSegment
     * objects as mapBean, so the segments are shared, not copied. Point groups are taken by
     * reference, and all other fields are left as they are.
     */
    public void copyFrom(MapBean mapBean) {
        List<List<PathSegment>> oldPaths = mapBean.getPaths();
        paths = new ArrayList<>();
        for (List<PathSegment> list : oldPaths) {
            List<PathSegment> add = new ArrayList<>();
            add.addAll(list);
            paths.add(add);
        }
        setPointGroups(mapBean.getPointGroups());
    }

    public void setScaleX(Float scaleX) {
        this.scaleX = scaleX;
    }

    public void setChargeX(Integer chargeX) {
        this.chargeX = chargeX;
    }

    public void setCacheFbCleanArea(String cacheFbCleanArea) {
        this.cacheFbCleanArea = cacheFbCleanArea;
    }

    public void setCleanOrder(List<Integer> cleanOrder) {
        this.cleanOrder = cleanOrder;
    }

    public void setIdSet(Set<Integer> idSet) {
        this.idSet = idSet;
    }

    /**
     * The timestamp is refreshed on every call, even when the same array is passed again, and
     * isSameContent uses it together with the array reference.
     */
    public void setData(byte[] data) {
        this.data = data;
        this.timestamp = System.currentTimeMillis();
    }

    public void setPaintIndexes(int[] paintIndexes) {
        this.paintIndexes = paintIndexes;
    }

    public int getMaxY() {
        return maxY;
    }

    public void setScaleY(Float scaleY) {
        this.scaleY = scaleY;
    }

    public void setChargeY(Integer chargeY) {
        this.chargeY = chargeY;
    }

    public void setCacheFbMopArea(String cacheFbMopArea) {
        this.cacheFbMopArea = cacheFbMopArea;
    }

    public void setPaintLocations(List<LocationZone> paintLocations) {
        this.paintLocations = paintLocations;
    }

    public void setCleaned(boolean cleaned) {
        this.cleaned = cleaned;
    }

    public void setCleanSpeed(int cleanSpeed) {
        this.cleanSpeed = cleanSpeed;
    }

    public void setCleanIndexes(int[] cleanIndexes) {
        this.cleanIndexes = cleanIndexes;
    }

    /**
     * Two maps count as the same map when their mapId values match; null gives false.
     */
    public boolean isSameMap(MapBean mapBean) {
        if (mapBean == null) return false;
        if (this == mapBean) return true;
        if (this.mapId != mapBean.getMapId()) {
            return false;
        }
        return true;
    }

    public String getCacheFbCleanArea() {
        return cacheFbCleanArea;
    }

    public void setCleanDelay(int cleanDelay) {
        this.cleanDelay = cleanDelay;
    }

    public void setCachePaintParams(String cachePaintParams) {
        this.cachePaintParams = cachePaintParams;
    }

    public void setPointGroups(List<float[]> pointGroups) {
        this.pointGroups = pointGroups;
    }

    public void setRegionIndexes(int[] regionIndexes) {
        this.regionIndexes = regionIndexes;
    }

    /**
     * True only when the maps share mapId, hold the same data array instance and have the same
     * timestamp; equal bytes in two different arrays do not count as the same content.
     */
    public boolean isSameContent(MapBean mapBean) {
        if (!isSameMap(mapBean)) {
            return false;
        }
        return data == mapBean.getData() && timestamp == mapBean.timestamp;
    }

    /**
     * Shallow clone: arrays, lists and other objects are shared until copyWithData replaces them.
     */
    @Override
    protected Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return new ZoneInfo();
    }

    public String getCacheFbMopArea() {
        return cacheFbMopArea;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setCacheSelectParms(String cacheSelectParms) {
        this.cacheSelectParms = cacheSelectParms;
    }

    public void setPaths(List<List<PathSegment>> paths) {
        this.paths = paths;
    }

    /**
     * Same map plus equal origin and dimensions; data bytes and other fields are not compared.
     */
    public boolean isSameLayout(MapBean mapBean) {
        if (!isSameMap(mapBean)) return false;
        if (oX != mapBean.oX || oY != mapBean.oY) return false;
        if (width != mapBean.width || height != mapBean.height) return false;
        return true;
    }

    public String getCachePaintParams() {
        return cachePaintParams;
    }

    public void setMapId(int mapId) {
        this.mapId = mapId;
    }

    public void setCleanSequence(List<Integer> cleanSequence) {
        this.cleanSequence = cleanSequence;
    }

    public void setCacheVirtualWall(String cacheVirtualWall) {
        this.cacheVirtualWall = cacheVirtualWall;
    }

    public String getCacheSelectParms() {
        return cacheSelectParms;
    }

    public void setSelectedPaintLocations(List<LocationZone> selectedPaintLocations) {
        this.selectedPaintLocations = selectedPaintLocations;
    }

    public void setMapTag(String mapTag) {
        this.mapTag = mapTag;
    }

    public void setOX(int oX) {
        this.oX = oX;
    }

    public String getCacheVirtualWall() {
        return cacheVirtualWall;
    }

    public void setForbiddenTag(String forbiddenTag) {
        this.forbiddenTag = forbiddenTag;
    }

    public void setOY(int oY) {
        this.oY = oY;
    }

    public void setPaintCleanTimes(int paintCleanTimes) {
        this.paintCleanTimes = paintCleanTimes;
    }

    public void setSelectTag(String selectTag) {
        this.selectTag = selectTag;
    }

    public int getZoom() {
        return zoom;
    }

    public Integer getChargeX() {
        return chargeX;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setResolution(int resolution) {
        this.resolution = resolution;
    }

    public Integer getChargeY() {
        return chargeY;
    }

    public void setPaintData(String paintData) {
        this.paintData = paintData;
    }

    public void setSelectCleanTimes(int selectCleanTimes) {
        this.selectCleanTimes = selectCleanTimes;
    }

    public void setCleanPath(String cleanPath) {
        this.cleanPath = cleanPath;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getCleanSpeed() {
        return cleanSpeed;
    }

    public void setCleanTag(String cleanTag) {
        this.cleanTag = cleanTag;
    }

    public List<Integer> getCleanOrder() {
        if (cleanOrder == null) {
            cleanOrder = new ArrayList<>();
        }
        return cleanOrder;
    }

    public void setMopParams(String mopParams) {
        this.mopParams = mopParams;
    }

    public String getMapTag() {
        return mapTag;
    }

    public String getForbiddenTag() {
        return forbiddenTag;
    }

    public int getCleanDelay() {
        return cleanDelay;
    }

    public String getSelectTag() {
        return selectTag;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public float getRatio() {
        return ratio;
    }

    public List<LocationZone> getForbiddenZones() {
        if (forbiddenZones == null) {
            forbiddenZones = new ArrayList<>();
        }
        return forbiddenZones;
    }

    public int getHeight() {
        return height;
    }

    public int getMapId() {
        return mapId;
    }

    public int getMinX() {
        return minX;
    }

    public byte[] getData() {
        return data;
    }

    public String getName() {
        return name;
    }

    public int getOX() {
        return oX;
    }

    public int getOY() {
        return oY;
    }

    /**
     * Lists the main fields but not the data bytes, bounds or timestamp.
     */
    @Override
    public String toString() {
        return "MapBean{" +
                "saved=" + saved +
                ", id=" + mapId +
                ", name='" + name + '\'' +
                ", width=" + width +
                ", height=" + height +
                ", resolution=" + resolution +
                ", oX=" + oX +
                ", oY=" + oY +
                ", chargeX=" + chargeX +
                ", chargeY=" + chargeY +
                ", cleanMethold=" + cleanMethod +
                ", cleanOrder=" + cleanOrder +
                ", regions=" + regions +
                ", forbiddenZones=" + forbiddenZones +
                ", paintLocations=" + paintLocations +
                ", selectedPaintLocations=" + selectedPaintLocations +
                ", paintData=" + paintData +
                ", customCleanMode=" + customCleanMode +
                ", cleanStrategy=" + cleanStrategy +
                ", paths=" + paths +
                ", cacheVirtualWall='" + cacheVirtualWall + '\'' +
                ", cacheFbCleanArea='" + cacheFbCleanArea + '\'' +
                ", cacheFbMopArea='" + cacheFbMopArea + '\'' +
                ", cachePaintParams='" + cachePaintParams + '\'' +
                ", cacheSelectParms='" + cacheSelectParms + '\'' +
                ", paintCleanTimes='" + paintCleanTimes + '\'' +
                ", selectCleanTimes='" + selectCleanTimes + '\'' +
                '}';
    }

}
