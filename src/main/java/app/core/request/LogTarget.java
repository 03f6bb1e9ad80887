/*
 * Logging sink that also supplies its own tag. ApiLog calls dump, error, warn and getTag on it.
 */
package app.core.request;

public interface LogTarget {
    void dump(Object... values);

    void error(String msg, String code, String value);

    void warn(String msg);

    void info(String msg);

    void infoObjects(Object... values);

    void onResponse(LifeCallback callback, String message, String value);

    String getTag();

    void warnObjects(Object... values);
}
