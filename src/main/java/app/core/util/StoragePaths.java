/*
 * Resolves the app's storage directories and caches each path after its first computation. From
 * Android R onward, the data, log and download folders sit under the shared Pictures, Documents
 * and Downloads directories, inside a folder named by a string resource. Earlier versions use the
 * app's external cache dir or FileUtils.getExternalPath instead. getDataDir and getCacheDir call
 * FileUtils.ensureDir on every call, while the log and download getters only build the path.
 */
package app.core.util;

import android.os.Build;
import android.os.Environment;

import app.AppContext;
import app.res.StringResources;
import storage.FileUtils;

import java.io.File;

public class StoragePaths {

    //本地存储目录
    private static final String saveDirName = AppContext.getApplication().getString(StringResources.livi_app_save_path_name);

    //实例
    private static volatile StoragePaths instance;

    //存放图裁剪的缓存目录
    private String dataDir;

    //缓存目录
    private String cacheDir;

    //log
    private String logDir;

    //下载目录
    private String downloadDir;


    private StoragePaths() {

    }

    public static StoragePaths getInstance() {

        if (instance == null) {
            synchronized (StoragePaths.class) {
                if (instance == null) {
                    instance = new StoragePaths();
                }
            }
        }

        return instance;
    }

    public String getClipCachePath() {
        // Both fixed image files live in the data directory, so calling either getter also makes
        // sure that directory exists.
        return getDataDir() + File.separator + "clip_cache.jpg";
    }

    public String getTakeCachePath() {
        return getDataDir() + File.separator + "take_cache.jpg";
    }


    /**
     * 获取图片缓存目录，并保证目录已创建。
     */
    public String getDataDir() {

        if (dataDir == null) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
                dataDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath() + File.separator + saveDirName + File.separator + "cache";
            else
                dataDir = AppContext.getApplication().getExternalCacheDir().getPath();

        }

        //保证目录已经创建
        FileUtils.ensureDir(dataDir);

        return dataDir;
    }

    /**
     * 获取缓存目录，并保证目录已创建。
     */
    public String getCacheDir() {

        if (cacheDir == null) {
            // Unlike the pre-R branch of getDataDir, this appends a "cache" subfolder to the
            // external cache dir, so the two directories differ.
            cacheDir = AppContext.getApplication().getExternalCacheDir().getPath() + File.separator + "cache";
        }

        //保证目录已经创建
        FileUtils.ensureDir(cacheDir);

        return cacheDir;
    }

    public String getLogDir() {
        if (logDir == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
                logDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).getPath() + File.separator + saveDirName + File.separator + "log";
            else
                logDir = FileUtils.getExternalPath(saveDirName + File.separator + "log");
        }
        return logDir;
    }

    public String getDownloadDir() {
        if (downloadDir == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
                downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath() + File.separator + saveDirName;
            else
                downloadDir = FileUtils.getExternalPath(saveDirName + File.separator + "download");
        }
        return downloadDir;
    }
}
