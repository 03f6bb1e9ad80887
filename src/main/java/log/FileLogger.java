/*
 * Buffers log lines in memory and, while enabled, flushes them to a file every five seconds on the
 * main looper, shrinking the file when it grows too large. Logger calls append, which adds a
 * timestamped line while holding the Logger class lock. The flush task takes the same lock, so
 * appends and writes never interleave. setEnabled(true, path) must run before anything is
 * buffered, because it creates the buffer and handler and starts the periodic flush.
 */
package log;

import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

import storage.FileUtils;

public class FileLogger {

    private static boolean enabled = false;
    private static String logPath;
    private static Handler handler;
    private static StringBuilder buffer;
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public static void setEnabled(boolean mEnabled, String path) {
        // Repeated calls with the same state are ignored, which also stops a second enable from
        // starting a second flush loop.
        if (mEnabled == enabled) return;

        if (mEnabled) {
            enabled = true;
            logPath = path;

            if (buffer == null) {
                buffer = new StringBuilder();
            }
            if (handler == null) {
                handler = new Handler(Looper.getMainLooper());
            }

            flushTask.run();

        } else {
            // Writes whatever is still buffered before disabling; removing the callbacks
            // afterwards cancels the repost that this run has just made.
            flushTask.run();

            handler.removeCallbacksAndMessages(null);

            enabled = false;
            logPath = null;
            buffer.setLength(0);
        }
    }

    private static Runnable flushTask = new Runnable() {

        @Override
        public void run() {
            synchronized (Logger.class) {
                if (buffer.length() > 0) {
                    rotate();
                    FileUtils.writeText(buffer.toString(), getLogPath(), true);
                    buffer.setLength(0);
                }

                // Reposts itself, so the flush repeats every 5000 ms until the callbacks are
                // removed.
                handler.postDelayed(this, 5000);
            }

        }

        //日志文件超过上限时，只保留末尾约10MB
        private void rotate() {

            File file = new File(getLogPath());
            if (!file.exists()) return;

            long fileLen = file.length();
            long maxLen = 15 * 1024 * 1024;
            long truncateLen = 10 * 1024 * 1024;

            if (fileLen <= maxLen) return;

            String tempPath = getLogPath() + ".tmp";

            BufferedReader reader = null;
            BufferedWriter writer = null;

            String line = null;

            try {
                reader = new BufferedReader(new InputStreamReader(new FileInputStream(getLogPath())));

                writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(tempPath)));

                while ((line = reader.readLine()) != null) {
                    // Skips leading lines until the remaining length drops to 10 MB; for example,
                    // a 16 MB file loses roughly its first 6 MB. Lengths are counted in chars
                    // without line breaks, so the kept tail is approximate.
                    if (fileLen > truncateLen) {
                        fileLen -= line.length();
                        continue;
                    }

                    writer.write(line);
                    writer.newLine();
                }

                writer.flush();

            } catch (Exception e) {
                e.printStackTrace();
                return;

            } finally {
                FileUtils.closeQuietly(reader);
                FileUtils.closeQuietly(writer);

            }

            //移除旧的日志文件
            try {
                // Replaces the log with the trimmed copy by deleting the original and renaming the
                // temp file onto its path.
                new File(getLogPath()).delete();
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                new File(tempPath).renameTo(new File(getLogPath()));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    static String getLogPath() {
        return logPath;
    }

    static void append(String type, String mainTag, String info) {
        if (!enabled) return;

        synchronized (Logger.class) {
            Date now = new Date();
            String s = dateFormat.format(now) + type +
                    mainTag + " " + info + "\n";

            buffer.append(s);
        }

    }

    public static boolean isEnabled() {
        return enabled;
    }
}
