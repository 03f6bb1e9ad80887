/*
 * Static no-op counterparts of the TaskCallback hooks: each takes the callback and task details
 * but has an empty body, so a call never reaches the callback.
 */
package app.api.callback;

// Default handlers for TaskCallback; they do nothing.
public final class CallbackHelper {

    public static void onTimeout(TaskCallback callback, int taskId) {
    }

    public static void onStatus(TaskCallback callback, int taskId, String message, StatusMessage statusMessage) {
    }

    public static void onProgress(TaskCallback callback, int taskId, int progress) {
    }

    public static void onFailure(TaskCallback callback, int taskId, String detail, String message) {
    }
}
