package com.dorsarel.lib.livi.base.entity.keep.map;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of gyro map data ("tuya.m.device.media.latest|detail"), or one live frame (data).
 * dataList holds the hex strings of the page.
 */
public class TransferDataBean {
    private String devId;
    private byte[] data;
    private List<String> dataList = new ArrayList<>();
    private boolean hasNext;
    private String startRow;
    private int subRecordId;

    public String getDevId() { return devId; }
    public void setDevId(String devId) { this.devId = devId; }
    public byte[] getData() { return data; }
    public void setData(byte[] data) { this.data = data; }
    public List<String> getDataList() { return dataList; }
    public boolean isHasNext() { return hasNext; }
    public String getStartRow() { return startRow; }
    public int getSubRecordId() { return subRecordId; }
}
