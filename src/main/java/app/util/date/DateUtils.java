/*
 * Formats dates as text, returning null for a null date and falling back to the default pattern
 * when the given one is rejected.
 */
package app.util.date;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

    public static String format(Date date) {
        return format(date, "yyyy-MM-dd HH:mm:ss");
    }

    @SuppressLint("SimpleDateFormat")
    public static String format(Date date, String pattern) {
        if (date == null) return null;

        SimpleDateFormat format;
        try {
            format = new SimpleDateFormat(pattern);
            return format.format(date);

        } catch (Exception e) {
            e.printStackTrace();
            // A null or invalid pattern throws from the constructor, so the default pattern is
            // used instead.
            format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        }
        return format.format(date);
    }
}
