/*
 * Outcome of an operation: a success flag and an optional message.
 */
package app.bean;

public class Result {
    private final boolean success;
    private final String message;
    /**
     * Shared success result with a null message, returned by successInstance; error builds a new
     * failed result on each call.
     */
    private static final Result SUCCESS = new Result(true, null);

    public Result(boolean success, String message) {
        this.success = success;
        this.message = message;
    }

    public static Result error(String message) {
        return new Result(false, message);
    }

    public static Result successInstance() {
        return SUCCESS;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return success;
    }

}
