/*
 * Builds a java.util.Date from separate year, month, day, hour and minute fields using the default
 * Calendar, and formats it with a pattern in the default locale. getDate and format both rebuild
 * the Date on every call.
 */
package app.bean;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * A schedule time. month is 1 to 12; day may run past the month end, the Calendar rolls it over.
 */
public class ScheduleTime {
    private int year, month, day, hour, minute;

    public void setYear(int year) { this.year = year; }
    public void setMonth(int month) { this.month = month; }
    public int getDay() { return day; }
    public void setDay(int day) { this.day = day; }
    public int getHour() { return hour; }
    public void setHour(int hour) { this.hour = hour; }
    public int getMinute() { return minute; }
    public void setMinute(int minute) { this.minute = minute; }

    public Date toDate() {
        Calendar calendar = Calendar.getInstance();
        // clear() zeroes the milliseconds, which set() below leaves alone, so equal fields always
        // give equal Dates.
        calendar.clear();
        // Calendar months are zero-based, so month 3 is passed as 2; a day of 32 in January rolls
        // to 1 February.
        calendar.set(year, month - 1, day, hour, minute, 0);
        return calendar.getTime();
    }

    public Date getDate() {
        return toDate();
    }

    public String format(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(toDate());
    }
}
