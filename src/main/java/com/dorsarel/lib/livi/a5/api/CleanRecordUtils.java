/*
 * Helpers for clean-history records: parseRecordValue splits a record's fixed-width digit string
 * into time, area and sub-record id and formats its creation time. localizeCleanMode maps a mode
 * name to its localized label, and getApi fetches the A5 implementation from the DP transfer
 * provider.
 */
package com.dorsarel.lib.livi.a5.api;

import app.core.request.DpTransferProvider;
import app.util.date.DateUtils;

import com.dorsarel.lib.livi.base.entity.keep.CleanRecordBean;

import java.util.Date;

public final class CleanRecordUtils {

    // 解析清扫记录主表dp值
    // |-- 00 - 02 --|-- 03 - 05 --|-- 06 ~ --|
    // |   清扫时间   |    面积    |    ID    |
    public static void parseRecordValue(A5Api api, CleanRecordBean.DatasBean item) {
        // Example: "12004517" gives time 120, area 45 (from "045") and sub-record id 17.
        String value = item.getValue();
        try {
            String timeStr = value.substring(0, 3);
            String areaStr = value.substring(3, 6);
            String idStr = value.substring(6);
            item.setCleanTime(Integer.parseInt(timeStr));
            item.setCleanArea(Integer.parseInt(areaStr));
            item.setSubRecordId(Integer.parseInt(idStr));
            item.setTimeStr(DateUtils.format(new Date(item.getGmtCreate()), "yyyy-MM-dd HH:mm"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String localizeCleanMode(A5Api api, String value) {
        if (value == null) {
            // A null mode maps to an empty string, and a name that is not a CleanMode constant is
            // logged and returned as given.
            return "";
        }
        try {
            CleanMode mode = CleanMode.valueOf(value);
            return A5Resources.getInstance().getModeText(mode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    public static A5Api getApi() {
        // Takes the transfer implementation registered under index 1 and casts it. This fails with
        // ClassCastException if that entry is not an A5Api.
        return (A5Api) DpTransferProvider.getDpTransfer().getImpl(1);
    }
}
