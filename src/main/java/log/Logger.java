/*
 * Static logging front end guarded by a global enabled flag, so every logging call does nothing
 * while it is off. Messages go to Android's log in slices of at most 3000 characters. The full
 * text is also passed to FileLogger.append, which drops it unless file logging is enabled. Varargs
 * overloads join their arguments with concat before logging.
 */
package log;

public class Logger {

    private static boolean enabled = false;

    public static void error(String s1) {
        if (!enabled) return;

        errorChunked("==>------>", s1);
    }

    public static void error(String s1, Object... args) {
        if (!enabled) return;

        String concat = concat(args);
        errorChunked(s1, concat);
    }

    //按3000字符分段输出
    public static void errorChunked(String tag, String info) {
        if (!enabled) return;

        if (info == null) {
            android.util.Log.e(tag, "info == null");
            return;
        }

        int start = 0;
        int length = 3000;

        while (true) {
            // Logs the slice from start up to end, at most 3000 chars; for example, a 7000-char
            // message is logged as 0-3000, 3000-6000 and 6000-7000.
            int end = start + length;
            if (end > info.length()) {
                end = info.length();
            }

            android.util.Log.e(tag, info.substring(start, end));
            // An empty message still logs one empty entry before the loop ends.
            if (end >= info.length()) break;
            start = end;
        }

        FileLogger.append(" err ", tag, info);

    }

    public static void error(Object... args) {
        if (!enabled) return;

        String concat = concat(args);
        errorChunked("==>------>", concat);
    }

    public static void setEnabled(boolean mEnabled) {
        enabled = mEnabled;
    }

    //按3000字符分段输出
    public static void infoChunked(boolean writeToFile, String tag, String info) {
        if (!enabled) return;

        if (info == null) {
            android.util.Log.i(tag, "info == null");
            return;
        }

        int start = 0;
        int length = 3000;

        while (true) {
            int end = start + length;
            if (end > info.length()) {
                end = info.length();
            }

            android.util.Log.i(tag, info.substring(start, end));
            if (end >= info.length()) break;
            start = end;
        }

        // Only the info path can skip the file; errorChunked hands every non-null message to
        // FileLogger.
        if (writeToFile) {
            FileLogger.append(" info ", tag, info);
        }
    }

    public static void infoChunked(boolean writeToFile, String tag, Object... args) {
        if (!enabled) return;

        infoChunked(writeToFile, tag, concat(args));
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static String concat(Object... args) {
        // A null array yields an empty string, while null elements are appended as the text null.
        if (args == null) return "";

        StringBuilder builder = new StringBuilder();
        for (Object s : args) {
            builder.append(s);
        }

        return builder.toString();
    }

    public static void info(String s) {
        if (!enabled) return;

        infoChunked(true, "==>------>", s);
    }

    public static void info(String tag, String info) {
        infoChunked(true, tag, info);
    }

    public static void info(String tag, Object... args) {
        infoChunked(true, tag, args);
    }

    public static void info(Object... args) {
        if (!enabled) return;

        String concat = concat(args);
        info("==>------>", concat);
    }

    public static void debug(Object... args) {
        if (!enabled) return;

        info("==>------>", concat(args));
    }

    public static void trace(String info) {
        if (!enabled) return;

        StackTraceElement[] elements = Thread.currentThread().getStackTrace();
        // The stack element at index 3 is prefixed to the tag so the log names a frame further up
        // the stack; with fewer than four frames, nothing is logged.
        if (elements != null && elements.length >= 4) {
            errorChunked(elements[3] + "==>------>", info);
        }
    }

}
