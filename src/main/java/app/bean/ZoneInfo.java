/*
 * Mutable room record with copy() for editing it apart from the original; getIndex returns the
 * same id as getId.
 */
package app.bean;

/**
 * A room of the map: id, name, the user's own name (altName) and its clean settings.
 */
public class ZoneInfo {
    private int id;
    private String name, altName;
    private CleanMethod cleanMethod;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public int getIndex() { return id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getAltName() { return altName; }
    public void setAltName(String altName) { this.altName = altName; }
    public CleanMethod getCleanMethod() { return cleanMethod; }
    public void setCleanMethod(CleanMethod cleanMethod) { this.cleanMethod = cleanMethod; }

    public ZoneInfo copy() {
        ZoneInfo zone = new ZoneInfo();
        zone.id = id;
        zone.name = name;
        zone.altName = altName;
        // The CleanMethod is copied as well, so editing the copy's settings leaves this zone's
        // settings unchanged. The name strings are shared, but strings are immutable.
        zone.cleanMethod = cleanMethod != null ? cleanMethod.copy() : null;
        return zone;
    }
}
