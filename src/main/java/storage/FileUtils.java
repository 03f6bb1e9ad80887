/*
 * File helpers gated on external storage state: openInput and openOutput return null unless
 * external storage is mounted, whatever the path. The text reader and writers are built on them
 * and report failures as null or false instead of throwing.
 */
package storage;

import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

/**
 * 存储工具库
 *
 */
public class FileUtils {

    /**
     * Returns null both when storage is not mounted and when the file does not exist; the caller
     * cannot tell these cases apart.
     */
    public static FileInputStream openInput(String textPath) throws FileNotFoundException {

        FileInputStream fis = null;
        if (isExternalStorageMounted()) {

            File file = new File(textPath);
            if (file.exists()) {
                fis = new FileInputStream(file);
            }
        }

        return fis;
    }

    public static FileOutputStream openOutput(String textPath, boolean append) throws FileNotFoundException {

        FileOutputStream fos = null;
        if (isExternalStorageMounted()) {

            // Without append, an existing file is truncated; a missing file is created.
            fos = new FileOutputStream(textPath, append);
        }

        return fos;
    }

    /**
     * Accepts null and prints errors instead of throwing, so it can run in finally blocks after a
     * failed open.
     */
    public static void closeQuietly(Closeable closeable) {
        try {

            if (closeable != null) {
                closeable.close();
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static boolean isExternalStorageMounted() {
        String state = Environment.getExternalStorageState();
        // Only MEDIA_MOUNTED counts; read-only mounting returns false.
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        }

        return false;
    }

    public static boolean writeText(String textStr, String textPath) {
        // Overwrites the file.
        return writeText(textStr, textPath, false);
    }

    /**
     * 写文件
     *
     * @param textStr  要写入的内容
     * @param textPath 写入文件的路径
     */
    public static boolean writeText(String textStr, String textPath, boolean append) {
        // Null or empty text writes nothing and returns false, leaving any existing file
        // untouched.
        if (TextUtils.isEmpty(textStr)) {
            return false;
        }

        BufferedWriter bw = null;

        try {

            // When openOutput returns null, the writer constructor throws NullPointerException,
            // which the last catch turns into a false result.
            bw = new BufferedWriter(new OutputStreamWriter(openOutput(textPath, append)));
            bw.write(textStr);
            bw.flush();

            return true;
        } catch (FileNotFoundException fe) {
            fe.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            FileUtils.closeQuietly(bw);
        }

        return false;
    }

    /**
     * 判断目录是否存在，如果不存在就建立。
     *
     * @return 返回目录
     */
    public static File ensureDir(String dirPath) {
        File fileDir = new File(dirPath);
        // The File is returned in every case, so callers that rely on the directory existing must
        // check it themselves.
        if (!fileDir.exists()) {
            // 创建目录
            fileDir.mkdirs();
        }

        return fileDir;
    }

    /**
     * 获取外部存储根目录下的路径
     *
     * @param dirPath 外部存储子目录名称，如果需要设置多级目录，可传入多层目录，比如，"1/2"
     */
    public static String getExternalPath(String dirPath) {
        // The sub-path is appended after one separator as given, so "1/2" maps to <root>/1/2.
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + dirPath;
    }

    /**
     * 获取文本文件内容
     *
     * @param textPath 文本文件路径
     */
    public static String readText(String textPath) {
        String textStr = null;

        BufferedReader br = null;
        try {
            FileInputStream fis = openInput(textPath);
            if (fis == null) {
                return null;
            }

            br = new BufferedReader(new InputStreamReader(fis));

            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = br.readLine()) != null) {
                // Lines are joined without separators, as in AssetUtils.readText.
                sb.append(line);
            }
            textStr = sb.toString();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            FileUtils.closeQuietly(br);
        }

        // Null when storage is not mounted, when the file is missing, or when an IOException
        // occurs while reading.
        return textStr;
    }
}
