/*
 * Mutable key and message pair whose toString renders as "[key: message]"; a field never set
 * prints as null.
 */
package app.api.callback;

public class StatusMessage {
    private String key;
    private String message;

    public void setMessage(String msg) {
        this.message = msg;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String toString() {
        return "[" + this.key + ": " + this.message + "]";
    }
}
