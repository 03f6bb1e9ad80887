package app.device.bridge;

/**
 * Keeps the registry that RegistryProvider creates and the one PageController whose loader slot
 * the share handler fills (ShareStartup) and device pages read.
 */
final class PageRegistryHolder {

    static PageRegistry registry;

    private static final PageController CONTROLLER = new PageController() {
        private PageLoader<String> loader;

        @Override
        public PageLoader<String> getLoader() {
            return loader;
        }

        @Override
        public void setLoader(PageLoader<String> loader) {
            this.loader = loader;
        }
    };

    static PageController getController() {
        return CONTROLLER;
    }
}
