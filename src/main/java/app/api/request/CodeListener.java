package app.api.request;

/**
 * Single-method listener taking an int, so a lambda can implement it.
 */
public interface CodeListener {
    void onCode(int codes);
}
