/*
 * Page implementation that keeps the title id, page count and loader given to its constructor and
 * returns them unchanged from the getters; no method reassigns the fields afterwards.
 */
package app.device.bridge;

public class PageItem implements Page {

    private int title;
    private int pageCount;
    private PageLoader<String> loader;

    /**
     * No checks are made, so a null loader or a negative count is stored as is.
     */
    public PageItem(int title, int pageCount, PageLoader<String> loader) {
        this.title = title;
        this.pageCount = pageCount;
        this.loader = loader;
    }

    @Override
    public int getPageCount() {
        return pageCount;
    }

    @Override
    public PageLoader<String> getLoader() {
        return loader;
    }

    @Override
    public int getTitle() {
        return title;
    }
}
