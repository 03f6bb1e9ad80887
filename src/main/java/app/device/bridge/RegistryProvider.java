/*
 * Lazily creates the page registry by reflection and caches it in PageRegistryHolder.registry, so
 * later calls return that same instance.
 */
package app.device.bridge;

public final class RegistryProvider {

    public static PageRegistry getRegistry() {
        PageRegistry registry = null;
        try {
            if (PageRegistryHolder.registry != null) {
                registry = PageRegistryHolder.registry;
            } else {
                // the implementation is instantiated reflectively by its class name
                PageRegistryHolder.registry = registry = (PageRegistry) Class.forName("app.device.bridge.f").newInstance();
            }
        } catch (Exception e) {
            // On failure the exception is printed and null is returned; the cache stays null, so
            // the next call tries again.
            e.printStackTrace();
        }
        return registry;
    }

}
