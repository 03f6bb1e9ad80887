/*
 * Pairs a zone id with its display name, raw offset in milliseconds and formatted offset label.
 * Two items count as the same zone when both id and offset match; names and labels are ignored.
 */
package app.timezone;

import java.util.Objects;

public class TimeZoneItem {
    private String zoneId;
    private String zoneName;
    private int offset;
    private String offsetName;

    public TimeZoneItem(String zoneId, String zoneName, int offset, String offsetName) {
        this.zoneId = zoneId;
        this.zoneName = zoneName;
        this.offset = offset;
        this.offsetName = offsetName;
    }

    public String getZoneName() {
        return zoneName;
    }

    public boolean isSameZone(TimeZoneItem timeZoneItem){
        return Objects.equals(this.zoneId, timeZoneItem.zoneId) && this.offset == timeZoneItem.offset;
    }

    public int getOffset() {
        return offset;
    }

    @Override
    public String toString() {
        return "TimeZoneItem{" +
                "id='" + zoneId + '\'' +
                ", name='" + zoneName + '\'' +
                ", offset=" + offset +
                ", offsetName='" + offsetName + '\'' +
                '}';
    }
}
