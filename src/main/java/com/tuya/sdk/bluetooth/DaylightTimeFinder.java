/*
 * Finds the span of a year during which a time zone observes daylight time, using only
 * TimeZone.inDaylightTime at chosen instants. getDaylightTime first uses a recursive midpoint
 * search to find one instant on the far side of a transition. Two binary searches then narrow each
 * transition down to the millisecond. The result holds an inclusive start and an exclusive end in
 * epoch milliseconds, and both stay null when the zone has no daylight time in that year.
 */
package com.tuya.sdk.bluetooth;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DaylightTimeFinder {
    /**
     * Set by the instance searches to the probe they hit; -1 means nothing was found.
     */
    public long dstStart = -1; // ms
    public long dstEnd = -1;   // ms

    /**
     * Midnight on 1 January of the given year in the JVM default time zone, not in the zone being
     * searched.
     */
    public static long startOfYear(int year){
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, 0);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND,0);
        return calendar.getTimeInMillis();
    }

    // Looks for any instant in daylight time, skipping four weeks past each probed midpoint
    private void searchDaylightStart(TimeZone tz, long startTime, long endTime){
        if (startTime >= endTime) return;
        long midTime = startTime + (endTime - startTime)/2;
        boolean inDaylightTime = tz.inDaylightTime(new Date(midTime));
        if (inDaylightTime){
            dstStart = midTime;
        }else{
            searchDaylightStart(tz, startTime, midTime);
            // The right half resumes four weeks (2,419,200,000 ms) past the midpoint, and a later
            // hit overwrites dstStart.
            searchDaylightStart(tz, midTime + (long)4*7*86400000, endTime);
        }
    }

    // Binary search for the first instant in daylight time
    public static long findDaylightStart(TimeZone tz, long startTime, long endTime){
        // Keeps startTime outside and endTime inside daylight time until they are 1 ms apart, so
        // endTime ends on the first daylight millisecond; for example, a change at T leaves
        // startTime at T-1 and endTime at T.
        while (startTime + 1 < endTime){
            long midTime = startTime + (endTime - startTime)/2;
            boolean inDaylightTime = tz.inDaylightTime(new Date(midTime));
            if (inDaylightTime){
                endTime = midTime;
            }else{
                startTime = midTime;
            }
        }
        // Also covers ranges whose ends break that invariant; returns -1 when neither end is in
        // daylight time.
        if (tz.inDaylightTime(new Date(startTime))){
            return startTime;
        }else if (tz.inDaylightTime(new Date(endTime))){
            return endTime;
        }
        return -1;
    }

    // Looks for any instant outside daylight time, skipping four weeks past each probed midpoint
    private void searchDaylightEnd(TimeZone tz, long startTime, long endTime){
        if (startTime >= endTime) return;
        long midTime = startTime + (endTime - startTime)/2;
        boolean inDaylightTime = tz.inDaylightTime(new Date(midTime));
        if (!inDaylightTime){
            dstEnd = midTime;
        }else{
            searchDaylightEnd(tz, startTime, midTime);
            searchDaylightEnd(tz, midTime + (long)4*7*86400000, endTime);
        }
    }

    // Binary search for the last instant in daylight time
    public static long findDaylightEnd(TimeZone tz, long startTime, long endTime){
        // Mirror of findDaylightStart: startTime stays inside daylight time and endTime outside,
        // so startTime ends as the last daylight millisecond.
        while (startTime + 1 < endTime){
            long midTime = startTime + (endTime - startTime)/2;
            boolean inDaylightTime = tz.inDaylightTime(new Date(midTime));
            if (inDaylightTime){
                startTime = midTime;
            }else{
                endTime = midTime;
            }
        }
        if (tz.inDaylightTime(new Date(endTime))){
            return endTime;
        }else if (tz.inDaylightTime(new Date(startTime))){
            return startTime;
        }
        return -1;
    }

    public static DaylightTime getDaylightTime(int year, TimeZone tz){
        long startTime = startOfYear(year);
        long endTime = startOfYear(year+1);
        DaylightTime daylightTime = new DaylightTime();
        if (!tz.useDaylightTime()){
            return daylightTime;
        }
        long dstStart, dstEnd;
        // Daylight time at both year boundaries means the period wraps the new year, so the search
        // looks for the gap instead, and the result's startTime comes out later than its endTime.
        if (tz.inDaylightTime(new Date(startTime)) && tz.inDaylightTime(new Date(endTime))){
            DaylightTimeFinder finder = new DaylightTimeFinder();
            finder.searchDaylightEnd(tz, startTime, endTime);
            // With no probe found outside daylight time, the whole year is reported as daylight
            // time.
            if (finder.dstEnd == -1){
                daylightTime.startTime = startTime;
                daylightTime.endTime = endTime + 1;
                return daylightTime;
            }
            // The probe splits the range so each binary search sees a single transition.
            long temp = DaylightTimeFinder.findDaylightEnd(tz, startTime, finder.dstEnd);
            dstEnd = temp;
            dstStart = findDaylightStart(tz, finder.dstEnd, endTime);
            daylightTime.startTime = dstStart;
            // Adding 1 turns the last daylight millisecond into an exclusive end.
            daylightTime.endTime = dstEnd + 1;
        }else{
            DaylightTimeFinder finder = new DaylightTimeFinder();
            finder.searchDaylightStart(tz, startTime, endTime);
            // No probe landed in daylight time, so both fields stay null.
            if (finder.dstStart == -1){
                return daylightTime;
            }
            dstStart = findDaylightStart(tz, startTime, finder.dstStart);
            dstEnd = findDaylightEnd(tz, finder.dstStart, endTime);
            daylightTime.startTime = dstStart;
            daylightTime.endTime = dstEnd + 1;
        }
        return daylightTime;
    }

    public static class DaylightTime{
        public Long startTime;
        public Long endTime;

        /**
         * Formats in the JVM default time zone; null gives an empty string.
         */
        public String formatTime(Long dls){
            if (dls == null) return "";
            Date date = new Date(dls);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            return sdf.format(date);
        }

        @Override
        public String toString() {
            return "DaylightTime{" +
                    "beginDaylightTime=" + startTime + " = " + formatTime(startTime) +
                    ", endDaylightTime=" + endTime + " = " + formatTime(endTime) +
                    '}';
        }
    }
}
