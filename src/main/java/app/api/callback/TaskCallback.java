package app.api.callback;

public interface TaskCallback {
    void onFailureWithText(int taskId, String taskName, StatusMessage statusMessage);

    /**
     * The first argument is a code, not a task id as in the other methods.
     */
    void onFailure(int code, String message, String detail);

    void onProgress(int taskId, int progress);

    void onSuccess(int taskId);

    void onTimeout(int taskId);
}
