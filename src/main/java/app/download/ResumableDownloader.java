/*
 * Downloads one request, or a list of requests in order, each into a ".tmp" file beside its save
 * path; after success the temp file is renamed onto the save path. For resumable requests,
 * saveResponse records the content length and ETag in a ".info" JSON file. A later call that finds
 * this file and a partial temp file asks for the rest with a Range header, and appends only if the
 * server answers 206 with the same ETag. Events reach the listener through the handler, which is
 * the main looper by default: status 0 for progress, -1 for a failed request, and 1 when the run
 * ends. A failed request calls stop, which also ends the rest of the list.
 */
package app.download;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.download.model.DownloadListener;
import app.download.model.DownloadRequest;
import log.Logger;
import storage.FileUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：异步下载
 */
public class ResumableDownloader implements Runnable {

    protected Handler handler;
    protected List<DownloadRequest> tasks;
    protected DownloadListener listener;

    /**
     * Index in tasks of the request being downloaded; it stays 0 when a single task is used.
     */
    private int currentIndex = 0;
    /**
     * Read and written only through the synchronized isRunning and stop, so a stop called from
     * another thread is seen by the download loops.
     */
    private boolean running = true;
    private int timeout;
    private int progress = 0;
    /**
     * Off by default; when off, writeStream posts no progress and download skips the initial 0%
     * event.
     */
    private boolean progressEnabled;

    protected DownloadRequest task;

    /**
     * Both branches post the same event; nothing is sent when there is neither a single task nor a
     * valid index into tasks.
     */
    private Runnable progressUpdater = new Runnable() {
        public void run() {
            if (task != null) {
                listener.onEvent(0, currentIndex, progress, null);
            } else if (tasks != null && currentIndex < tasks.size()) {
                listener.onEvent(0, currentIndex, progress, null);
            }
        }
    };

    public ResumableDownloader(Handler handler, DownloadRequest task, DownloadListener listener) {
        this.handler = handler;
        this.task = task;
        this.listener = listener;
    }

    public ResumableDownloader(DownloadRequest task, DownloadListener listener) {
        // Uses the main looper, so listener callbacks run on the UI thread.
        this(new Handler(Looper.getMainLooper()), task, listener);
    }

    /**
     * 读取续传信息
     */
    private ResumeInfo readResumeInfo(String path) {
        // Returns null for a null path, an empty or missing file, or text that is not JSON;
        // missing keys become 0 and "" through optInt and optString.
        if (path == null) {
            return null;
        }
        String text = FileUtils.readText(path);
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(text);
            return new ResumeInfo(json.optInt("contentLength"), json.optString("ETag"));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private void download(DownloadRequest request) {
        Logger.info(request.getUrl());
        // Captured before downloading; currentIndex is not advanced until download returns.
        int index = currentIndex;
        if (progressEnabled) {
            notifyListener(0, index, 0, null);
        }
        boolean resume = false, success = false;
        String tempPath = getTempPath(request.getSavePath());
        File folder = new File(request.getSavePath()).getParentFile();
        if (!folder.exists()) {
            folder.mkdirs();
        }
        // A non-positive timeout becomes 5000, and that value is kept for later requests in the
        // list.
        if (timeout <= 0) {
            timeout = 5000;
        }
        String infoPath = null;
        try {
            ResumeInfo info = null;
            if (request.isResumable()) {  //断点续传
                infoPath = getInfoPath(request.getSavePath());
                File tempFile = new File(tempPath); //读取续传信息
                // Resume info is read only when a partial temp file exists, so an .info file on
                // its own leads to a full download.
                if (tempFile.exists()) {
                    info = readResumeInfo(infoPath);
                }
                if (info != null) {
                    HttpURLConnection connection = HttpConnections.open(request.getUrl(), timeout);
                    //检测本地是否存在文件
                    int offset = (int) tempFile.length();
                    // offset is the size of the partial temp file; a zero-length temp file sends
                    // no Range header.
                    if (offset > 0) {
                        //设置断点续传的起始位置
                        connection.addRequestProperty("Range", "bytes=" + offset + "-");
                    }
                    //开始连接
                    connection.connect();
                    //得到状态码
                    int code = connection.getResponseCode();
                    Logger.info("statusCode:" + code);
                    // resume becomes true once the ranged request is answered. Only a 206 with a
                    // different ETag, or a 416, resets it and falls through to the plain download
                    // below; any other code ends with success false.
                    resume = true;
                    if (code == 206) {  //断点续传
                        String eTag = connection.getHeaderField("ETag");
                        boolean flag = TextUtils.equals(info.getETag(), eTag);
                        if (flag) {
                            Logger.info("ETag一致，执行续传下载");
                            // Appends to the temp file and passes the stored full length, so
                            // progress includes the bytes already on disk.
                            success = writeStream(connection, tempPath, true, offset, info.getContentLength());
                        } else {
                            Logger.info("ETag不一致");
                            resume = false;
                        }
                    } else if (code == 200) { //直接下载
                        Logger.info("执行状态码200的一般下载");
                        // A 200 answer to a ranged request carries the whole body, so saveResponse
                        // rewrites the temp file from the start and stores fresh resume info.
                        success = saveResponse(connection, request, tempPath);
                    } else if (code == 416) {  //已下载完毕
                        resume = false;
                    } else {
                        HttpConnections.disconnect(connection);
                    }
                    connection.disconnect();
                }
            }
            // Runs when the request is not resumable, when no usable resume info exists, or when
            // the resume attempt was turned down.
            if (!resume) {  //一般下载
                HttpURLConnection connection = HttpConnections.open(request.getUrl(), timeout);
                connection.connect();
                int code = connection.getResponseCode();
                Logger.info("statusCode:" + code);
                if (code == 200) {
                    success = saveResponse(connection, request, tempPath);
                } else {
                    HttpConnections.disconnect(connection);
                }
                connection.disconnect();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // For a resumable request, the .info file is read again after the transfer to check
            // the result.
            if (request.isResumable()) {
                //断点续传
                File tempFile = new File(tempPath);
                ResumeInfo info2 = readResumeInfo(infoPath);
                if (success) {
                    //检查文件长度是否相等
                    boolean valid = info2.getContentLength() < 0 || info2.getContentLength() == tempFile.length();
                    if (!valid) {
                        if (tempFile.exists()) {  //删除临时文件
                            tempFile.delete();
                        }
                        success = false;
                    } else {
                        if (tempFile.exists()) {
                            //把临时文件重命名为原文件名
                            File targetFile = new File(request.getSavePath());
                            if (targetFile.exists()) { //删除原文件
                                targetFile.delete();
                            }
                            // The existing target is deleted first so the rename can put the temp
                            // file in its place.
                            tempFile.renameTo(targetFile);
                        }
                    }
                    //删除续传信息文件
                    File infoFile = new File(infoPath);
                    // The .info file is removed only after success. After a failure it stays,
                    // along with the partial temp file, for the next attempt.
                    infoFile.delete();
                }
            } else {
                if (success) {
                    File tempFile = new File(tempPath);
                    if (tempFile.exists()) {
                        //把临时文件重命名为原文件名
                        File targetFile = new File(request.getSavePath());
                        if (targetFile.exists()) { //删除原文件
                            targetFile.delete();
                        }
                        tempFile.renameTo(targetFile);
                    }
                } else {
                    // After a non-resumable failure the partial temp file is deleted, since no
                    // resume would use it.
                    File tempFile = new File(tempPath);
                    if (tempFile.exists()) {  //删除临时文件
                        tempFile.delete();
                    }
                }
            }
            if (!success) {
                // Stopping clears running, so runTasks starts no further requests and run skips
                // the end event.
                stop();  //下载失败则停止后续工作
                String errorMsg = request.getUrl() + "下载失败";
                notifyListener(-1, currentIndex, 0, errorMsg);
            }
        }
    }

    /**
     * 普通下载文件
     */
    private boolean saveResponse(HttpURLConnection conn, DownloadRequest request,
            String output) {
        // -1 when the response has no known length; it is stored as is, and the later length check
        // treats it as unknown.
        int contentLength = conn.getContentLength();
        if (request.isResumable()) {
            //存储续传信息
            String eTag = conn.getHeaderField("ETag");
            JSONObject json = new JSONObject();
            try {
                json.put("contentLength", contentLength);
                json.put("ETag", eTag);
                String infoPath = getInfoPath(request.getSavePath());
                // Written before the body is read, so an interrupted transfer still leaves the
                // info for the next resume.
                FileUtils.writeText(json.toString(), infoPath);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return writeStream(conn, output, false, 0, contentLength);
    }

    /**
     * 保存输入流
     */
    private boolean writeStream(HttpURLConnection conn, String output,
            boolean appendMode, int offset, int contentLength) {
        boolean canceled = false;
        BufferedInputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            inputStream = new BufferedInputStream(conn.getInputStream());
            // appendMode true keeps the bytes already in the temp file; false truncates it.
            outputStream = new BufferedOutputStream(new FileOutputStream(output, appendMode));
            byte[] buffer = new byte[4096];
            int pos = 0;
            int read = 0;
            // total starts at the resume offset; for example, offset 400, contentLength 1000 and
            // 100 bytes read give total 500 and progress 50.
            int total = offset;
            while ((read = inputStream.read(buffer)) > 0) {
                // Checked per buffer; after stop, the rest of the stream is not written and the
                // method returns false.
                if (isRunning()) {
                    outputStream.write(buffer, 0, read);
                    if (progressEnabled) {
                        total += read;
                        // The long multiply avoids int overflow on large files; an unknown length
                        // reports 0.
                        progress = contentLength > 0 ? (int) (total * 100L / contentLength) : 0;
                        if (pos != progress) {
                            handler.post(progressUpdater);
                            pos = progress;
                        }
                    }
                } else {
                    canceled = true;
                    break;
                }
            }
            outputStream.flush();
        } catch (IOException e) {
            e.printStackTrace();
            canceled = true;
        } finally {
            FileUtils.closeQuietly(inputStream);
            FileUtils.closeQuietly(outputStream);
        }
        // False when stopped mid-stream or on an I/O error; the partial file is left for download
        // to handle.
        return !canceled;
    }

    private String getInfoPath(String path) {
        return path + ".info";
    }

    private String getTempPath(String path) {
        return path + ".tmp";
    }

    private void runTasks() {
        if (task != null) {
            download(task);
        } else if (tasks != null) {
            // Moves to the next request only while still running, so a failure or a stop ends the
            // list.
            while (currentIndex < tasks.size() && isRunning()) {
                download(tasks.get(currentIndex));
                currentIndex++;
            }
        }
    }

    /**
     * 设置超时时间
     */
    public ResumableDownloader setTimeout(int timeout) {
        this.timeout = timeout;
        return this;
    }

    /**
     * 设置是否允许进度统计
     */
    public ResumableDownloader setProgressEnabled(boolean progressEnabled) {
        this.progressEnabled = progressEnabled;
        return this;
    }

    protected void notifyListener(final int status, final int index, final int progress,
            final String message) {
        handler.post(new Runnable() {
            public void run() {
                listener.onEvent(status, index, progress, message);
            }
        });
    }

    /**
     * 获取运行状态
     */
    public synchronized boolean isRunning() {
        return running;
    }

    /**
     * 停止下载
     */
    public synchronized void stop() {
        running = false;
    }

    /**
     * 异步下载
     */
    public void run() {
        runTasks();
        // Posted after all downloads; the end event is reported only if nothing stopped the run,
        // and stop then marks the downloader finished.
        handler.post(new Runnable() {
            public void run() {
                if (isRunning()) {
                    listener.onEvent(1, currentIndex, 0, "下载结束");
                }
                stop();
            }
        });
    }

    /**
     * 续传信息类
     */
    private static class ResumeInfo {

        private int contentLength;
        private String eTag;

        /**
         * 续传信息类
         */
        public ResumeInfo(int contentLength, String eTag) {
            this.contentLength = contentLength;
            this.eTag = eTag;
        }

        /**
         * 文件长度
         */
        public int getContentLength() {
            return contentLength;
        }

        /**
         * 用于HTTP版本1.1的缓存处理
         */
        public String getETag() {
            return eTag;
        }
    }
}
