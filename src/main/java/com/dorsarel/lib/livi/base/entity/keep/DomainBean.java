package com.dorsarel.lib.livi.base.entity.keep;

/**
 * The account's cloud region; getValue is the region code.
 */
public class DomainBean {
    private String regionCode;

    public String getValue() { return regionCode; }
    public void setRegionCode(String regionCode) { this.regionCode = regionCode; }
}
