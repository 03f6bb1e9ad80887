/*
 * Pairs a map of data-point values with a forced flag. The map is kept by reference, not copied,
 * and neither field has a setter.
 */
package app.core.request;

import java.util.Map;

/** 设备控制参数容器 */
public class ControlParams {
    private Map<String, Object> dps;
    private boolean forced;

    public ControlParams(Map<String, Object> dps, boolean forced) {
        this.dps = dps;
        this.forced = forced;
    }

    public Map<String, Object> getDps() {
        return dps;
    }

    public boolean isForced() {
        return forced;
    }
}
