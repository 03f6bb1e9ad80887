/*
 * Builds and sends a multipart/form-data POST on the calling thread, and reports back through the
 * listener by posting to the handler. doUpload first turns every text field into one byte block
 * and builds a header for each file. It adds all these parts into totalSize, so the size limit and
 * the progress base are known before connecting. It then streams the text block, then each file's
 * header, bytes and trailing CRLF, then the closing boundary, and grows uploadedSize by the same
 * amounts. run applies default limits, calls doUpload, and reports -1 with errorMessage only when
 * doUpload did not mark success and active is still true.
 */
package app.download;

import android.os.Handler;

import app.download.model.FormField;
import app.download.model.UploadListener;
import log.Logger;
import storage.FileUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能：异步上传文件
 */
public class MultipartUploader implements Runnable {

    /**
     * Written after each file's bytes, and its length is added to totalSize once per file, so the
     * counted size matches what is sent.
     */
    private static final byte[] CRLF = "\r\n".getBytes();

    private Handler handler;
    private UploadListener listener;
    private String url;
    private List<FormField> headers;
    private List<FormField> fields;
    private List<FormField> files;
    private int maxSize;
    private int timeout;
    /**
     * Checked after each file buffer; when false, the upload stops with a cancel message. run sets
     * it to false when it finishes.
     */
    private boolean active = true;
    private String errorMessage = null;
    private String boundary;
    private long totalSize = 0;
    private long uploadedSize = 0;
    /**
     * lastProgress keeps the last posted percentage, so the handler gets one post per
     * whole-percent change rather than one per buffer.
     */
    private int progress = 0, lastProgress = 0;
    private boolean success = false;

    public MultipartUploader(Handler handler, UploadListener listener, String url,
            List<FormField> headers, List<FormField> fields, List<FormField> files, int maxSize,
            int timeout) {
        this.handler = handler;
        this.listener = listener;
        this.url = url;
        this.headers = headers;
        this.fields = fields;
        this.files = files;
        this.maxSize = maxSize;
        this.timeout = timeout;
    }

    /**
     * Reads the progress field when the handler runs it, so it may report a value newer than the
     * one that triggered the post.
     */
    private Runnable progressUpdater = new Runnable() {
        public void run() {
            listener.onStatus(0, progress, null);
        }
    };

    private void updateProgress() {
        // Percentage of totalSize sent so far; for example, 512 of 2048 bytes gives 25. totalSize
        // is never zero here because the closing boundary is always counted.
        progress = (int) ((float) uploadedSize / totalSize * 100);
        if (lastProgress != progress) {
            handler.post(progressUpdater);
            lastProgress = progress;
        }
    }

/**
 * The size pass must finish before anything is written, since the write pass pairs files.get(i)
 * with fileHeaders.get(i) by index.
 */
private void doUpload() {
    this.boundary = HttpConnections.createBoundary();
    StringBuilder formFields = new StringBuilder();
    byte[] textContent = null;
    if (fields != null) {
        for (FormField item : fields) {
            formFields.append("--").append(boundary).append("\r\n");
            formFields.append("Content-Disposition: form-data");
            formFields.append(String.format("; name=\"%s\"", item.getName()));
            formFields
                    .append("\r\n")
                    .append("\r\n")
                    .append(item.getValue())
                    .append("\r\n");
        }
    }
    // An empty field list adds nothing and leaves textContent null, so the write pass skips it.
    if (formFields.length() > 0) {
        textContent = formFields.toString().getBytes();
        totalSize = totalSize + textContent.length;
    }
    List<byte[]> fileHeaders = new ArrayList<>();
    if (files != null) {
        for (FormField item : files) {
            File file = new File(item.getValue());
            StringBuilder dashes = new StringBuilder();
            dashes.append("--").append(boundary).append("\r\n");
            dashes.append("Content-Disposition: form-data");
            dashes.append(String.format("; name=\"%s\"", item.getName()));
            dashes.append(String.format("; filename=\"%s\"", file.getName())).append("\r\n");
            dashes.append("Content-Type:application/octet-stream").append("\r\n").append("\r\n");
            byte[] header = dashes.toString().getBytes();
            fileHeaders.add(header);
            totalSize = totalSize + header.length;
            // Uses the file length at this moment; both the limit check and the progress base rely
            // on it.
            totalSize = totalSize + file.length();
            totalSize = totalSize + CRLF.length;
        }
    }
    StringBuilder dashes = new StringBuilder();
    // The closing delimiter is the boundary with a trailing "--", sent once after all parts.
    dashes.append("--").append(boundary).append("--").append("\r\n");
    byte[] lastBoundary = dashes.toString().getBytes();
    totalSize = totalSize + lastBoundary.length;
    Logger.info("totalSize:" + totalSize);             //文件上传大小验证
    // The check runs on the local total before any connection is opened; with the default limit of
    // 10,000,000 bytes, the message reads 10M.
    if (totalSize > maxSize) {                         //超出上限，取消上传
        handler.post(new Runnable() {
            public void run() {
                listener.onStatus(-2, 0,
                        "文件大小超出上限，一次最多上传" + maxSize / 1000000 + "M");
            }
        });
        // Marks success only so that run does not post a second, generic -1 error after the -2
        // already posted.
        success = true;
        return;
    }
    HttpURLConnection conn = null;
    OutputStream output = null;
    try {
        Logger.info("uploadUrl:" + url); // 3、正式上传文件
        conn = HttpConnections.open(url, timeout);
        // Chunked streaming sends the body without a Content-Length header and without holding it
        // all in memory.
        conn.setChunkedStreamingMode(128 * 1000);
        conn.setDoOutput(true);
        conn.setDoInput(true);
        conn.setRequestProperty("Content-Type",
                "multipart/form-data; boundary=" + boundary + "; charset=UTF-8");
        conn.setRequestMethod("POST");

        if (headers != null && headers.size() > 0) {
            for (FormField header : headers) {
                conn.addRequestProperty(header.getName(), header.getValue());
            }
        }
        // Headers and the method must be set before connect, because HttpURLConnection rejects
        // request settings once connected.
        conn.connect();
        output = conn.getOutputStream();
        if (textContent != null) {
            output.write(textContent);
            uploadedSize = uploadedSize + textContent.length;
            updateProgress();
        }
        if (files != null) {
            byte[] buffer = new byte[4096];
            int size = files.size();
            for (int i = 0; i < size; i++) {
                byte[] header = fileHeaders.get(i);
                output.write(header);
                uploadedSize = uploadedSize + header.length;
                InputStream inputStream = new BufferedInputStream(
                        new FileInputStream(files.get(i).getValue()));
                try {
                int read = 0;
                while ((read = inputStream.read(buffer)) > 0) {
                    output.write(buffer, 0, read);
                    uploadedSize = uploadedSize + read;
                    updateProgress();
                    // Returning here still runs the inner and outer finally blocks, which close
                    // the file and the output stream.
                    if (!active) {
                        errorMessage = "已取消上传";
                        return;
                    }
                }
                output.write(CRLF);
                uploadedSize = uploadedSize + CRLF.length;
                } finally {
                    FileUtils.closeQuietly(inputStream);
                }
            }
        }
        output.write(lastBoundary);
        uploadedSize = uploadedSize + lastBoundary.length;
        output.flush();
        int statusCode = conn.getResponseCode();
        // Only 200 counts as success; any other code is stored in errorMessage.
        if (statusCode == 200) {
            Logger.info("statusCode:" + statusCode);
            final String response = HttpConnections.readResponse(conn);
            // The server response is delivered only while active is still true.
            if (active) {
                handler.post(new Runnable() {
                    public void run() {
                        listener.onStatus(1, 0, response);
                    }
                });
            }
            success = true;
        } else {
            Logger.error("statusCode:" + statusCode);
            HttpConnections.disconnect(conn);
            errorMessage = "statusCode:" + statusCode;
            conn.disconnect();
        }
    } catch (IOException e) {
        e.printStackTrace();
        errorMessage = "IO Fail:" + e.getMessage();
    } catch (Exception e) {
        e.printStackTrace();
        errorMessage = e.getMessage();
    } finally {
        FileUtils.closeQuietly(output);
    }
  }

    /**
     * Non-positive arguments fall back to a 30 second timeout and a 10,000,000 byte limit before
     * uploading.
     */
    public void run() {
        if (timeout <= 0) {
            timeout = 30 * 1000;
        }
        if (maxSize <= 0) {
            maxSize = 10 * 1000 * 1000;
        }
        doUpload();
        // A failure is posted only while active is true, so a canceled upload, which leaves active
        // false, posts nothing here.
        if (active && !success) {
            handler.post(new Runnable() {
                public void run() {
                    listener.onStatus(-1, 0, errorMessage);
                }
            });
        }
        // Leaves the object inactive once finished.
        active = false;
    }
}
