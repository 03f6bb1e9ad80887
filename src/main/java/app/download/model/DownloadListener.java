package app.download.model;

public interface DownloadListener {

    /**
     * status: -1 failed, 0 progress, 1 finished; index is the task's place in the list.
     */
    void onEvent(int status, int index, int progress, String message);
}
