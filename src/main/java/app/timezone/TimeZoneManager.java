/*
 * Builds a map from zone id to TimeZoneItem by parsing the timezone XML resource, keeping it
 * behind a soft reference so it is rebuilt after the collector reclaims it or clearCache drops it.
 * Lookups by id use the map first, then fall back to any entry with the same raw offset, and
 * finally create an item that is not stored. Offsets are raw, so daylight saving time is never
 * reflected.
 */
package app.timezone;

import android.content.res.Resources;
import android.content.res.XmlResourceParser;

import app.AppContext;
import app.core.TimezoneIds;
import log.Logger;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

public class TimeZoneManager {
    private static volatile TimeZoneManager instance;

    private TimeZoneManager() {
    }

    private SoftReference<Map<String, TimeZoneItem>> timeZoneCache;

    /**
     * 19800000 ms is 330 minutes and gives "GMT+5:30"; -12600000 gives "GMT-3:30"; 0 gives
     * "GMT+0:00". The sign comes from the input because the parts are taken as absolute values.
     */
    private String formatOffset(int offsets) {
        int totalMinutes = offsets / 1000 / 60;
        int min = Math.abs(totalMinutes % 60);
        int hour = Math.abs(totalMinutes / 60);
        return "GMT" + (offsets < 0 ? "-" : "+") + hour + ":" + (min == 0 ? "00" : min);
    }

    public static TimeZoneManager getInstance() {
        if (instance == null) {
            synchronized (TimeZoneManager.class) {
                if (instance == null) {
                    instance = new TimeZoneManager();
                }
            }
        }
        return instance;
    }

    public TimeZoneItem getTimeZoneItem(String id) {
        Map<String, TimeZoneItem> timeZoneMap = getTimeZoneMap();
        TimeZoneItem timeZoneItem = timeZoneMap.get(id);
        if (timeZoneItem != null) {
            return timeZoneItem;
        }
        TimeZone timeZone = TimeZone.getTimeZone(id);
        if (timeZone == null) {
            return new TimeZoneItem(id, "", 0, formatOffset(0));
        }
        // HashMap order is unspecified, so when several zones share this offset, which one is
        // returned is not fixed.
        for (Map.Entry<String, TimeZoneItem> entry : timeZoneMap.entrySet()) {
            TimeZoneItem item = entry.getValue();
            if (item.getOffset() == timeZone.getRawOffset()) {
                return item;
            }
        }
        return new TimeZoneItem(id, "unknown", timeZone.getRawOffset(), formatOffset(timeZone.getRawOffset()));
    }


    public void clearCache() {
        timeZoneCache = null;
    }

    public TimeZoneItem getDefaultTimeZoneItem() {
        TimeZone defaultTimeZone = TimeZone.getDefault();
        String id = defaultTimeZone.getID();
        return getTimeZoneItem(id);
    }

    public Map<String, TimeZoneItem> getTimeZoneMap() {
        // A cleared soft reference reads as null and triggers a rebuild.
        Map<String, TimeZoneItem> map = timeZoneCache != null ? timeZoneCache.get() : null;
        if (map != null) {
            return map;
        }
        long start = System.currentTimeMillis();
        map = new HashMap<>();
        Resources resources = AppContext.getApplication().getResources();
        XmlResourceParser xrp = resources.getXml(TimezoneIds.livi_timezones);
        try {
            while (true) {
                if (xrp.getEventType() == XmlResourceParser.START_TAG) {
                    // The first attribute is the zone id and the element text is the display name.
                    if ("timezone".equals(xrp.getName()) && xrp.getAttributeCount() > 0) {
                        String id = xrp.getAttributeValue(0);
                        // nextText leaves the parser on the end tag, so the next() below moves
                        // past it.
                        String name = xrp.nextText();
                        TimeZone timeZone = TimeZone.getTimeZone(id);
                        if (timeZone == null) {
                            continue;
                        }
                        int rawOffset = timeZone.getRawOffset();
                        String offset = formatOffset(rawOffset);
                        map.put(id, new TimeZoneItem(id, name, rawOffset, offset));
                    }
                } else {
                    if (xrp.getEventType() == XmlResourceParser.END_DOCUMENT) {
                        // The map is cached only after the whole document is parsed; after an
                        // exception the partial map is returned but not cached.
                        timeZoneCache = new SoftReference<>(map);
                        break;
                    }
                }
                xrp.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            xrp.close();
        }
        Logger.info("getTimeZoneMap during:", (System.currentTimeMillis() - start));
        return map;
    }
}
