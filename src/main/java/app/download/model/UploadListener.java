package app.download.model;

public interface UploadListener {

    /**
     * status: -2 too large, -1 failed, 0 progress, 1 done (message = response body).
     */
    void onStatus(int status, int progress, String message);
}
