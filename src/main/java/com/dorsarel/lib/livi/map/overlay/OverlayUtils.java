/*
 * Static helper over an overlay host; getItems returns null whatever host it is given.
 */
package com.dorsarel.lib.livi.map.overlay;

import java.util.List;

public final class OverlayUtils {
    public static List getItems(OverlayHost view) {
        return null;
    }
}
