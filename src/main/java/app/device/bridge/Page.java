/*
 * Describes a page by a title id, a page count and a loader for string data.
 */
package app.device.bridge;

public interface Page {

    int getPageCount();

    PageLoader<String> getLoader();

    int getTitle();

}
