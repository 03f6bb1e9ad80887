/*
 * Holds a replaceable loader for string data that callers can read and set.
 */
package app.device.bridge;

public interface PageController {

    PageLoader<String> getLoader();

    void setLoader(PageLoader<String> loader);

}
