/*
 * Wraps one voice file record and turns the extendId found in its JSON extend data into localized
 * name and description strings. The constructor parses once, fromDevices wraps a whole list, and
 * getVoiceName and getVoiceDescription switch on the cached extendId, with the record's own name
 * as the name fallback.
 */
package com.dorsarel.lib.livi.device.api;

import android.content.res.Resources;

import app.AppContext;
import app.bean.SweeperFileInfo;
import app.bitmap2.GsonHolder;
import app.res.StringResources;


import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Wraps a SweeperFileInfo and reads extendId and version from its JSON data.
 */
public class VoiceOption {

    private String version;
    private int extendId;
    /**
     * The wrapped record, returned by getDevice and used as the fallback name source.
     */
    private SweeperFileInfo device;

    public VoiceOption(SweeperFileInfo wrapper) {
        device = wrapper;
        // Any exception while parsing or reading is printed and swallowed; fields not yet assigned
        // keep 0 and null, and an extendId of 0 gives an empty description and the record's own
        // name.
        try {
            String json = wrapper.getExtendData();
            Map<String, Object> dataMap = GsonHolder.gson.fromJson(json, Map.class);
            extendId = SweeperUtils.getSweeperApi().getIntFieldOrDefault(dataMap, "extendId");
            version = SweeperUtils.getSweeperApi().getRawString(dataMap, "version");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static List<VoiceOption> fromDevices(List<SweeperFileInfo> apiList) {
        // A null list returns null rather than an empty list; otherwise the result has one option
        // per record, in the same order.
        if (apiList == null) {
            return null;
        }
        List<VoiceOption> ret = new ArrayList<>();
        for(SweeperFileInfo descriptor: apiList){
            ret.add(new VoiceOption(descriptor));
        }
        return ret;
    }

    public SweeperFileInfo getDevice() {
        return device;
    }

    public int getExtendId() {
        return extendId;
    }

    public String getVersion() {
        return version;
    }

    public String getVoiceDescription() {
        String text = "";
        int resId;
        // Description and name are chosen independently from the same id: id 4 gives the male
        // description with the Turkish name, id 3 the female description with the Turkish name.
        // Ids outside 1 to 12 return the empty string without reading resources.
        switch (extendId) {
            case 1:
                resId = StringResources.a8_vioce_dese_chinese_girl;
                break;
            case 2:
                resId = StringResources.a8_vioce_dese_english_girl;
                break;
            case 4:
            case 6:
            case 11:
                resId = StringResources.a8_vioce_dese_male;
                break;
            case 7:
            case 3:
            case 5:
            case 8:
            case 9:
            case 10:
            case 12:
                resId = StringResources.a8_vioce_dese_female;
                break;
            default:
                return text;
        }

        text = AppContext.getApplication().getResources().getString(resId);
        return text;
    }

    public String getVoiceName() {
        String text = "";
        Resources resources = AppContext.getApplication().getResources();
        // Unlike getVoiceDescription, an unmapped id such as 13 falls back to the wrapped record's
        // name instead of an empty string.
        switch (extendId) {
            case 1:
                text = resources.getString(StringResources.a8_vioce_name_chinese);
                break;
            case 2:
                text = resources.getString(StringResources.a8_vioce_name_english);
                break;
            case 3:
            case 4:

                text = resources.getString(StringResources.a8_vioce_name_turkish);
                break;
            case 5:
            case 6:
                text = resources.getString(StringResources.a8_vioce_name_korean);
                break;
            case 7:
                text = resources.getString(StringResources.a8_vioce_name_german);
                break;
            case 8:
                text = resources.getString(StringResources.a8_vioce_name_french);
                break;
            case 9:
                text = resources.getString(StringResources.a8_vioce_name_spanish);
                break;
            case 10:
                text = resources.getString(StringResources.a8_vioce_name_italian);
                break;
            case 11:
            case 12:
                text = resources.getString(StringResources.a8_vioce_name_russian);
                break;
            default:
                text = device.getName();
                break;
        }
        return text;
    }
}
