/*
 * Holds one history record. The constructor fixes the id, the time, the raw JSON and its cloud
 * bucket and file, and these have getters only. The parsed clean fields start empty and are filled
 * later through setters.
 */
package app.bean;

/**
 * One clean record of the laser sweeper history. extend is the record's JSON; bucket and file
 * locate its map in the cloud. The clean fields are filled from extend (analysisSweeperHistory).
 */
public class SweeperHistoryItem implements java.io.Serializable {
    /**
     * startTime, source, cleanMode and cleanStatus stay null, and cleanArea and cleanTime stay 0,
     * until a caller sets them.
     */
    private String id, extend, bucket, file, startTime, source, cleanMode, cleanStatus;
    private long time;
    private int cleanArea, cleanTime;

    public SweeperHistoryItem(String id, long time, String extend, String bucket, String file) {
        this.id = id;
        this.time = time;
        this.extend = extend;
        this.bucket = bucket;
        this.file = file;
    }

    public String getId() { return id; }
    public long getTime() { return time; }
    /**
     * Returns extend unchanged; nothing here parses it into the clean fields.
     */
    public String getRawData() { return extend; }
    public String getBucket() { return bucket; }
    public String getFile() { return file; }
    public String getStartTime() { return startTime; }
    public void setStartTime(String startTime) { this.startTime = startTime; }
    public String getSource() { return source; }
    public void setSource(String source) { this.source = source; }
    public String getCleanMode() { return cleanMode; }
    public void setCleanMode(String cleanMode) { this.cleanMode = cleanMode; }
    public int getCleanArea() { return cleanArea; }
    public void setCleanArea(int cleanArea) { this.cleanArea = cleanArea; }
    public int getCleanTime() { return cleanTime; }
    public void setCleanTime(int cleanTime) { this.cleanTime = cleanTime; }
    public String getCleanStatus() { return cleanStatus; }
    public void setCleanStatus(String cleanStatus) { this.cleanStatus = cleanStatus; }
}
