package app.bluetooth;

import app.bean.LocationZone;
import app.bean.ScheduleItem;
import app.bean.device.DeviceInfo;
import app.core.callback.ResultCallback;
import app.core.request.DeviceApi;
import app.core.request.DeviceApiProvider;
import app.device.state.DeviceStore;

import com.dorsarel.lib.livi.device.api.RobotApi;
import com.dorsarel.lib.livi.device.api.SweeperUtils;
import com.dorsarel.lib.livi.map.helper.MapResources;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** Schedule helpers of the map-based robot. */
public class TimerManager {
    private static final TimerManager instance = new TimerManager();

    public static TimerManager getInstance() {
        return instance;
    }

    /** Removes every schedule of the selected device (status 2 removes a timer). */
    public void clearAll() {
        DeviceInfo device = DeviceStore.getInstance().getSelectedItem();
        if (device == null) {
            return;
        }
        DeviceApi api = DeviceApiProvider.getDeviceApi();
        api.getTimerList(device.getDeviceId(), (code, msg, data) -> {
            for (ScheduleItem item : data == null ? new ArrayList<ScheduleItem>() : data.getTimers()) {
                api.updateTimerStatus(item.getTimerId(), device.getDeviceId(), 2, (c, m, ok) -> { });
            }
        });
    }

    /**
     * The schedules of the selected device that clean the map mapId in one of modes (select and
     * paint when none are given); null when the list can't be read.
     */
    public void collectTimersByMode(int mapId, ResultCallback<List<ScheduleItem>> cb, String... modes) {
        DeviceInfo device = DeviceStore.getInstance().getSelectedItem();
        if (device == null) {
            cb.onResult(-1, null, null);
            return;
        }
        List<String> wanted = Arrays.asList(modes.length > 0 ? modes : new String[]{"select", "paint"});
        DeviceApiProvider.getDeviceApi().getTimerList(device.getDeviceId(), (code, msg, data) -> {
            if (data == null || data.getItems() == null) {
                cb.onResult(code, msg, null);
                return;
            }
            RobotApi api = SweeperUtils.getSweeperApi();
            api.analysisCleanMode(data);
            List<ScheduleItem> out = new ArrayList<>();
            for (ScheduleItem item : data.getItems()) {
                String mode = item.getModeValue();
                if (wanted.contains(mode) && mapId == ("select".equals(mode) ? api.getSelectZoneInfo(item.getParams()).getZoneId() : api.getPaintData(item.getParams()).getPaintId())) {
                    out.add(item);
                }
            }
            cb.onResult(code, msg, out);
        });
    }

    /** The zones whose label code (chargeY) is one of codes, in the order of codes. */
    public List<LocationZone> filterByCodes(List<LocationZone> zones, int[] codes) {
        List<LocationZone> out = new ArrayList<>();
        for (int code : codes) {
            for (LocationZone zone : zones == null ? new ArrayList<LocationZone>() : zones) {
                if (zone.getChargeY() != null && zone.getChargeY() == code) {
                    out.add(zone);
                }
            }
        }
        return out;
    }

    /**
     * The names of the paint zones a schedule's dp 113 picks by label code ("timerName"), as the
     * map labels them: the tens digit names the zone type (0 = the first name), a last digit n > 0
     * adds n + 1.
     */
    public String formatPaintCodes(Map<String, Object> dps) {
        int[] codes = SweeperUtils.getSweeperApi().getPaintData(dps).getPaintPoints();
        StringBuilder out = new StringBuilder();
        for (int i = 0; codes != null && i < codes.length; i++) {
            out.append(i > 0 ? ", " : "").append(MapResources.getZoneNameAt(codes[i] == 0 ? 14 : codes[i] / 10));
            if (codes[i] % 10 > 0) {
                out.append(codes[i] % 10 + 1);
            }
        }
        return out.toString();
    }
}
