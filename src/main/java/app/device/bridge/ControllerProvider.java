/*
 * Static entry point that returns the page controller held by PageRegistryHolder.
 */
package app.device.bridge;

public final class ControllerProvider {

    public static PageController getController() {
        return PageRegistryHolder.getController();
    }

}
