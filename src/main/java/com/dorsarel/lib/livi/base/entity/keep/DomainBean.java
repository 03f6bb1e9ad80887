package com.dorsarel.lib.livi.base.entity.keep;

import java.io.Serializable;

/**
 * The account's cloud region; getValue is the region code.
 */
public class DomainBean implements Serializable {
    private String regionCode;

    public String getValue() { return regionCode; }
    public void setRegionCode(String regionCode) { this.regionCode = regionCode; }
}
