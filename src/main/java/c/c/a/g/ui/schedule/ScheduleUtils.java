/*
 * Static helpers behind RepeatMode that convert the "0"/"1" repeat string on a ScheduleItem to a
 * boolean array and back, turn that array into display text, parse the "hour:minute" time, and
 * find the next time the schedule fires. Each helper takes the RepeatMode and makes its nested
 * calls through it, so a caller reaches all of them through mode methods. Parsing failures are
 * caught and printed, so readRepeat and parseTime return partly filled or default results instead
 * of throwing.
 */
package c.c.a.g.ui.schedule;

import android.content.Context;
import android.content.res.Resources;

import app.AppContext;
import app.bean.ScheduleItem;
import app.bean.ScheduleTime;
import app.res.drawable2.AppStrings;
import app.res.drawable2.DrawableIds;
import app.util.date.DateUtils;
import log.Logger;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

public final class ScheduleUtils {

    public static ScheduleTime parseTime(RepeatMode mode, String str) {
        ScheduleTime result = new ScheduleTime();
        try {
            // "7:30" gives hour 7 and minute 30. Both values are parsed before either setter runs,
            // so an input like "7" or "7:xx", or a null string, leaves result untouched instead of
            // half set.
            String[] splits = str.split(":");
            int hour = Integer.parseInt(splits[0]);
            int min = Integer.parseInt(splits[1]);
            result.setHour(hour);
            result.setMinute(min);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    public static RepeatMode getDefault() {
        return RepeatMode.DEFAULT;
    }

    public static String formatSchedule(RepeatMode mode, ScheduleItem cell) {
        boolean[] bools = mode.readRepeat(cell);
        return mode.describeRepeat(bools);
    }

    public static String describeRepeat(RepeatMode mode, boolean[] schedule) {
        Context context = AppContext.getApplication();
        Resources res = context.getResources();
        int resId;
        // The four fixed patterns are checked first as exact matches. Anything else is listed day
        // by day, so {false,true,false,true,false,false,false} becomes the array entries at index
        // 1 and 3 joined by ",". An all-false array never reaches the loop, so the list is never
        // empty. An array shorter than seven fails every equals check and throws inside the loop.
        if (Arrays.equals(schedule, RepeatMode.NO_REPEAT)) {
            resId = AppStrings.a8_once;
        } else if (Arrays.equals(schedule, RepeatMode.EVERYDAY)) {
            resId = AppStrings.a8_everyday;
        } else if (Arrays.equals(schedule, RepeatMode.WEEKDAYS)) {
            resId = AppStrings.a8_weekdays;
        } else if (Arrays.equals(schedule, RepeatMode.WEEKENDS)) {
            resId = AppStrings.a8_weekends;
        } else {
            String[] weeks = res.getStringArray(DrawableIds.a8_weeks);
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 7; ++i) {
                if (schedule[i]) {
                    if (sb.length() > 0) sb.append(",");
                    sb.append(weeks[i]);
                }
            }
            return sb.toString();
        }
        return res.getString(resId);
    }

    public static String encodeRepeat(RepeatMode mode, boolean[] schedule) {
        StringBuilder sb = new StringBuilder();
        // Writes one digit per slot in index order, the inverse of readRepeat; WEEKDAYS encodes as
        // "0111110".
        for (boolean b : schedule) {
            sb.append(b ? 1 : 0);
        }
        return sb.toString();
    }

    public static void scheduleNext(RepeatMode mode, ScheduleItem cell) {
        Logger.debug(cell);
        boolean[] schedule = mode.readRepeat(cell);
        // A one-off schedule is treated as firing on any day, so the search below stops at today
        // or tomorrow.
        if (Arrays.equals(schedule, RepeatMode.NO_REPEAT)) {
            schedule = RepeatMode.EVERYDAY;
        }
        ScheduleTime time = mode.readTime(cell);
        Calendar calendar = Calendar.getInstance();
        int Y = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so 1 is added to give 1 to 12.
        int M = calendar.get(Calendar.MONTH) + 1;
        int D = calendar.get(Calendar.DAY_OF_MONTH);
        time.setYear(Y);
        time.setMonth(M);
        time.setDay(D);
        Logger.info(time.format("yyyy-MM-dd HH:mm:ss"));
        Logger.info(DateUtils.format(new Date()));
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 gives the slot
        // index 0 to 6.
        int N = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        // A time that has already passed today, or is exactly now, cannot fire again today. The
        // day moves forward one and the slot search starts one index later.
        boolean nextDay = time.getDate().getTime() <= System.currentTimeMillis();
        Logger.debug("nextDay:", nextDay);
        if (nextDay) {
            time.setDay(time.getDay() + 1);
        }
        // The first set slot at offset i gives the day. On a Friday (N = 5) with the time passed
        // and WEEKDAYS, index 6 and index 0 are false and index 1 is true at i = 2, so the day
        // becomes today + 1 + 2, which is Monday.
        for (int i = 0; i < 7; ++i) {
            if (schedule[(N + i + (nextDay ? 1 : 0)) % 7]) {
                time.setDay(time.getDay() + i);
                cell.setNextTime(time.getDate().getTime());
                break;
            }
        }
    }

    public static boolean[] readRepeat(RepeatMode mode, ScheduleItem cell) {
        // Any character other than '1' gives false. A null or short string throws partway through
        // and is caught, so the slots read so far keep their values and the rest stay false; "011"
        // gives {false,true,true,false,false,false,false}.
        boolean[] result = new boolean[7]; //一周七天重复闹钟
        try {
            String repeat = cell.getRepeat();
            for (int i = 0; i < 7; ++i) {
                result[i] = repeat.charAt(i) == '1';
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    public static ScheduleTime readTime(RepeatMode mode, ScheduleItem cell) {
        // Goes through mode.parseTime so an overriding mode controls how the stored time text is
        // parsed.
        String time = cell.getTime();
        return mode.parseTime(time);
    }

}
