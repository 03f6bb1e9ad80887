/*
 * Manages the log files kept in the log directory from StoragePaths: it lists them and turns file
 * logging on or off. startRecording creates the directory, builds a file name from the current
 * time, saves the choice in AccountPrefs, then points FileLogger at the new file. stopRecording
 * disables FileLogger and clears the saved choice. The directory path is read once when the class
 * loads, so StoragePaths must already work by then.
 */
package app.core.util;

import app.prefs.AccountPrefs;
import app.util.date.DateUtils;
import log.FileLogger;
import log.Logger;
import storage.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class LogFiles {

    //实例
    private static volatile LogFiles instance;

    //本地日志目录
    public final static String logDir = StoragePaths.getInstance().getLogDir();

    private LogFiles() {

    }

    public static LogFiles getInstance() {

        if (instance == null) {
            synchronized (LogFiles.class) {
                if (instance == null) {
                    instance = new LogFiles();
                }
            }
        }

        return instance;
    }


    /**
     * 列出所有本地日志文件。
     */
    public String[] listLogFiles() {

        List<String> fileNames = new ArrayList<>();

        File dir = new File(logDir);

        File[] files = dir.listFiles();

        if (files != null) {

            for (File file : files) {

                if (file.isFile()) {
                    // Cuts off the directory prefix, so each entry keeps the separator in front of
                    // the bare file name.
                    fileNames.add(file.getPath().substring(logDir.length()));
                }

            }

        }

        //排序
        Collections.sort(fileNames, new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                // Reversed natural order. Names from startRecording are fixed-width timestamps, so
                // the newest log comes first.
                return o2.compareTo(o1);
            }
        });

        //转数组
        String[] arr = new String[fileNames.size()];

        fileNames.toArray(arr);

        return arr;
    }

    /**
     * 是否开启日志记录
     */
    public boolean isLogEnabled() {
        return FileLogger.isEnabled();
    }


    /**
     * 开始日志记录
     */
    public void startRecording() {

        //保证文件夹存在
        FileUtils.ensureDir(logDir);

        // Precision is one second, so two starts in the same second produce the same file name.
        String logName = DateUtils.format(new Date(), "yyyyMMddHHmmss") + ".txt";

        //设置用户开启日志记录。
        AccountPrefs.getInstance().setSaveLog(true);

        //开始记录
        FileLogger.setEnabled(true, logDir + File.separator + logName);
        Logger.setEnabled(true);
    }

    /**
     * 停止日志记录
     */
    public void stopRecording() {

        //停止记录
        FileLogger.setEnabled(false, null);

        //设置用户关闭日志记录。
        AccountPrefs.getInstance().setSaveLog(false);
    }

}
