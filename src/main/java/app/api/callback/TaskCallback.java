/*
 * Only onSuccess is abstract, so a lambda can implement this; every other hook defaults to doing
 * nothing.
 */
package app.api.callback;

public interface TaskCallback {
    default void onFailureWithText(int taskId, String taskName, StatusMessage statusMessage) {}

    default void onFailure(int code, String message, String detail) {}

    default void onProgress(int taskId, int progress) {}

    void onSuccess(int taskId);

    default void onTimeout(int taskId) {}
}
