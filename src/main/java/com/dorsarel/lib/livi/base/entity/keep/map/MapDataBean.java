/*
 * Holds one map payload whose field names match its JSON keys, so renaming a field changes which
 * key it binds to. The class has only getters, so no code in it changes a value once it is set.
 */
package com.dorsarel.lib.livi.base.entity.keep.map;

import java.util.List;

/** A map push (map, anyone, mapList entry) or a history map file; field names are the JSON keys. */
public class MapDataBean {
    private String map_type;
    private int version;
    private int map_id;
    private int map_width;
    private int map_height;
    private int map_resolution;
    private int map_ox;
    private int map_oy;
    /**
     * charge_x and charge_y are Integer, unlike the other coordinates, so they can be null;
     * unboxing a null one into an int throws NullPointerException.
     */
    private Integer charge_x;
    private Integer charge_y;
    private int charge_angle;
    private int direction;
    private String name;
    private String time;
    private String virtual_wall;
    private String fbCleanArea;
    private String fbMopArea;
    private String pix;
    private String map_pix;
    private String point;
    private String path_point;
    /**
     * The getters return the stored arrays and list themselves, so a caller that changes them also
     * changes this bean.
     */
    private int[] startIndex;
    private String paintData;
    private int cleanTimes;
    private int[] paintAreaId;
    private int[] paintName;
    private int[] paintYCleanMode;
    private RoomInfoBean[] roomInfo;
    private List<Integer> customizeOrder;
    /**
     * Until set, primitive fields read as 0 or false, and object fields as null.
     */
    private boolean haveMap;
    private String source;
    private int cleanType;
    private int cleanStatus;
    private int cleanTime;
    private int cleanArea;
    private int cleanOverTime;

    public String getMap_type() { return map_type; }
    public int getVersion() { return version; }
    public int getMap_id() { return map_id; }
    public int getMap_width() { return map_width; }
    public int getMap_height() { return map_height; }
    public int getMap_resolution() { return map_resolution; }
    public int getMap_ox() { return map_ox; }
    public int getMap_oy() { return map_oy; }
    public Integer getCharge_x() { return charge_x; }
    public Integer getCharge_y() { return charge_y; }
    public int getCharge_angle() { return charge_angle; }
    public int getDirection() { return direction; }
    public String getName() { return name; }
    public String getTime() { return time; }
    public String getVirtual_wall() { return virtual_wall; }
    public String getFbCleanArea() { return fbCleanArea; }
    public String getFbMopArea() { return fbMopArea; }
    public String getPix() { return pix; }
    public String getMap_pix() { return map_pix; }
    public String getPoint() { return point; }
    public String getPath_point() { return path_point; }
    public int[] getStartIndex() { return startIndex; }
    public String getPaintData() { return paintData; }
    public int getCleanTimes() { return cleanTimes; }
    public int[] getPaintAreaId() { return paintAreaId; }
    public int[] getPaintName() { return paintName; }
    public int[] getPaintYCleanMode() { return paintYCleanMode; }
    public RoomInfoBean[] getRoomInfo() { return roomInfo; }
    public List<Integer> getCustomizeOrder() { return customizeOrder; }
    public boolean isHaveMap() { return haveMap; }
    public String getSource() { return source; }
    public int getCleanType() { return cleanType; }
    public int getCleanStatus() { return cleanStatus; }
    public int getCleanTime() { return cleanTime; }
    public int getCleanArea() { return cleanArea; }
    public int getCleanOverTime() { return cleanOverTime; }
}
