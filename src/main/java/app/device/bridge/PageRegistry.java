/*
 * Looks up string-data loaders by a dp key and lists the available pages.
 */
package app.device.bridge;

import java.util.List;

public interface PageRegistry {

    PageLoader<String> getLoader(String dp);

    List<Page> getPages();

}
