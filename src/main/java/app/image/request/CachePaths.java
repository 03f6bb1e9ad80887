/*
 * Builds on-disk cache file paths for image URLs under a bitmap folder inside the app's internal
 * cache directory; both directory strings are computed once from the first Context passed in and
 * kept in static fields.
 */
package app.image.request;

import android.content.Context;

import storage.FileUtils;
import app.crypto.HashUtils;

import java.io.File;

/**
 * 缓存路径管理
 *
 */
public class CachePaths {

    private static String cacheDir;
    private static String bitmapDir;


    /**
     * The folder is created on first use only; later calls return the stored string.
     */
    private static String getBitmapDir(Context context) {

        if (bitmapDir == null) {
            bitmapDir = getCacheDir(context) + File.separator + "bitmap";
            FileUtils.ensureDir(bitmapDir);
        }

        return bitmapDir;
    }

    /**
     * 对Url做哈希，做为缓存文件名
     */
    public static String getCachePath(Context context, String url) {
        // The suffix is chosen by substring, .jpg before .png: for "a.png?v=b.jpg" the suffix is
        // ".jpg", and a URL containing neither gets no suffix.
        String suffix = "";
        if (url.contains(".jpg")) {
            suffix = ".jpg";
        } else if (url.contains(".png")) {
            suffix = ".png";
        }
        String path = new StringBuilder(getBitmapDir(context)).append(File.separator)
                .append(HashUtils.hash(url)).append(suffix).toString();

        return path;
    }


    private static String getCacheDir(Context context) {

        if (cacheDir == null) {
            //应用内部的缓存目录
            cacheDir = context.getCacheDir().getPath();
        }

        return cacheDir;
    }
}
