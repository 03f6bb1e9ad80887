/*
 * Plain data holder for one sweeper file entry. It has a numeric id plus text fields for the name,
 * the description, three URLs, the region and extra data. Each field has a getter and a setter,
 * and there is no other logic.
 */
package app.bean;

/**
 * A file of the sweeper file list, e.g. a voice pack (DeviceBeanMapper.toSweeperFile).
 */
public class SweeperFileInfo {
    private long id;
    /**
     * extendData is kept as an opaque string; nothing here parses it.
     */
    private String name, desc, auditionUrl, officialUrl, imgUrl, region, extendData;

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getDesc() { return desc; }
    public void setDesc(String desc) { this.desc = desc; }
    public String getAuditionUrl() { return auditionUrl; }
    public void setAuditionUrl(String auditionUrl) { this.auditionUrl = auditionUrl; }
    public String getOfficialUrl() { return officialUrl; }
    public void setOfficialUrl(String officialUrl) { this.officialUrl = officialUrl; }
    public String getImgUrl() { return imgUrl; }
    public void setImgUrl(String imgUrl) { this.imgUrl = imgUrl; }
    public String getRegion() { return region; }
    public void setRegion(String region) { this.region = region; }
    public String getExtendData() { return extendData; }
    public void setExtendData(String extendData) { this.extendData = extendData; }
}
