/*
 * Holds one process-wide set of model display settings and switches it between styles.
 * Construction builds the two zone ranges and hotline lists once, then resets every flag to base
 * values. selectModule maps a dps key to a module's style and calls applyStyle, which resets again
 * and overrides only the fields that style changes. The getters read the current fields, so their
 * answers depend on the last selectModule call, or on the base values if none was made; isBusy,
 * isLimited and isCarpetSupported return fixed values.
 */
package com.dorsarel.lib.livi.device.api;

import app.device.bridge.Page;
import app.device.bridge.PageItem;
import app.device.bridge.RegistryProvider;
import app.core.request.DpTransferProvider;
import app.res.StringResources;
import lib.common.app.util.call.CallHelper;

import com.dorsarel.lib.livi.base.entity.keep.ModuleInfo;

import java.util.ArrayList;
import java.util.List;

class RobotStatusImpl implements RobotStatus {
    /**
     * Volatile so the double-checked locking in getInstance does not let another thread see a
     * partly built instance.
     */
    private static volatile RobotStatusImpl instance;
    private List<Page> primaryHotlines;
    private List<Page> secondaryHotlines;
    /**
     * Last style passed to applyStyle; it stays 0 after construction because the constructor
     * resets fields without calling applyStyle.
     */
    private int style = 0;

    private int mapAlpha;
    private int batteryThreshold;
    private boolean tipsEnabled;
    private ZoneRange defaultStyle;
    private ZoneRange alternateStyle;
    private ZoneRange currentZone;
    private boolean breakPointShown;
    private boolean dndShown;

    /**
     * One TipIds object lives as long as the singleton and is updated in place, so a reference
     * obtained from getTipTexts sees later style changes.
     */
    private TipIds tipTextIds = new TipIds();
    private boolean mapShown;
    private boolean loadingShown;
    private boolean defaultMode;
    private List<Page> hotlines;

    public static RobotStatusImpl getInstance() {
        if (instance == null) {
            synchronized (RobotStatusImpl.class) {
                if (instance == null) {
                    instance = new RobotStatusImpl();
                }
            }
        }
        return instance;
    }

    private RobotStatusImpl() {
        // initConfig must run first: resetDefaults copies defaultStyle into currentZone, and with
        // the order reversed currentZone would be null.
        initConfig();
        resetDefaults();
    }

    private void resetDefaults() {
        mapAlpha = 0;
        // No style case changes this threshold, so every style reports 96.
        batteryThreshold = 96;
        tipsEnabled = false;
        currentZone = defaultStyle;
        breakPointShown = false;
        dndShown = false;
        mapShown = false;
        loadingShown = true;
        defaultMode = true;
        // Hotlines start as the registry's page list and are replaced by primaryHotlines for style
        // 1 or secondaryHotlines for style 2.
        hotlines = RegistryProvider.getRegistry().getPages();

        tipTextIds.breakPointTitle = StringResources.a8_break_point;
        tipTextIds.breakPointTip = StringResources.a8_break_point_tips;
        tipTextIds.dndTip = StringResources.a8_do_not_disturb_mode_tips;
        tipTextIds.mapLoadingTip = StringResources.a8_map_loading;
        tipTextIds.sleepTip = StringResources.a8_sleep;
    }

    private void applyStyle(int style) {
        // Resetting first keeps one style's overrides from carrying into the next: going from
        // style 2 to style 1 puts currentZone back to defaultStyle and the tip ids back to the
        // base strings before style 1 sets its own values.
        resetDefaults();
        this.style = style;
        switch (style) {
            case 1:
                mapAlpha = 56;
                tipsEnabled = true;
                hotlines = primaryHotlines;
                loadingShown = false;
                defaultMode = false;
                break;
            case 2:
                currentZone = alternateStyle;
                breakPointShown = true;
                dndShown = true;
                hotlines = secondaryHotlines;
                // mapShown is what isHotlineVisible returns, so only style 2 reports true there.
                mapShown = true;
                loadingShown = false;
                defaultMode = false;

                tipTextIds.breakPointTitle = StringResources.a8_break_point_1;
                tipTextIds.breakPointTip = StringResources.a8_break_point_tips_1;
                tipTextIds.dndTip = StringResources.a8_do_not_disturb_mode_tips_1;
                tipTextIds.mapLoadingTip = StringResources.a8_map_loading_1;
                tipTextIds.sleepTip = StringResources.a8_sleep_1;
                break;
            case 3:
                // Style 3 falls through into case 4, so it shows the DND tip and also leaves
                // default mode; style 4 only leaves default mode.
                dndShown = true;
            case 4:
                defaultMode = false;
                break;
            // Any other style, such as 0 or 7, keeps the base values, while the style field still
            // records the number passed in.
            default:
                break;
        }
    }

    /**
     * 初始化区域配置和热线电话列表.
     */
    private void initConfig() {
        // defaultStyle is the zone range for every style except 2; alternateStyle is used only by
        // style 2.
        defaultStyle = new ZoneRange();
        defaultStyle.reachableIds = new int[] {1, 3, 4, 5, 6};
        defaultStyle.blockedIds = new int[] {1, 2, 3, 4, 5};
        defaultStyle.reachableMode = 1;
        defaultStyle.blockedMode = 2;

        alternateStyle = new ZoneRange();
        alternateStyle.reachableIds = new int[] {4, 5, 6};
        alternateStyle.blockedIds = new int[] {1, 2, 3, 4};
        alternateStyle.reachableMode = 0;
        alternateStyle.blockedMode = 2;


        // 热线电话
        primaryHotlines = new ArrayList<>();
        // Each dial action ignores its phone argument and dials the resource passed as the item's
        // second argument, resolved through the context it receives.
        primaryHotlines.add(new PageItem(StringResources.a8_consumer_hotline_manufacturer, StringResources.customer_service_phone,
                (context, phone) -> CallHelper.dial(context, context.getString(StringResources.customer_service_phone))));

        primaryHotlines.add(new PageItem(StringResources.a8_consumer_hotline_ocoo, StringResources.customer_service_phone_ocoo,
                (context, phone) -> CallHelper.dial(context, context.getString(StringResources.customer_service_phone_ocoo))));

        secondaryHotlines = new ArrayList<>();
        secondaryHotlines.add(new PageItem(StringResources.a8_consumer_hotline, StringResources.customer_service_phone_novel,
                (context, phone) -> CallHelper.dial(context, context.getString(StringResources.customer_service_phone_novel))));

    }

    @Override
    public List<Page> getHotlines() {
        return hotlines;
    }

    @Override
    public void selectModule(String dps) {
        // The module map is keyed by the dps string; a missing entry gives null, which falls back
        // to style 0, the base values.
        ModuleInfo info = DpTransferProvider.getDpTransfer().getModules().get(dps);

        applyStyle(info != null ? info.getStyle() : 0);
    }

    @Override
    public boolean isHotlineVisible() {
        return mapShown;
    }

    @Override
    public boolean isTipsEnabled() {
        return tipsEnabled;
    }

    @Override
    public int getStyle() {
        return style;
    }

    @Override
    public boolean isDefaultMode() {
        return defaultMode;
    }

    @Override
    public ZoneRange getCurrentZone() {
        return currentZone;
    }

    @Override
    public boolean isBreakPointShown() {
        return breakPointShown;
    }

    @Override
    public int getMapAlpha() {
        return mapAlpha;
    }

    @Override
    public boolean isLoadingShown() {
        return loadingShown;
    }

    @Override
    public boolean isDndShown() {
        return dndShown;
    }

    @Override
    public TipIds getTipTexts() {
        return tipTextIds;
    }

    @Override
    public boolean isBusy() {
        return false;
    }

    @Override
    public boolean isLimited() {
        return false;
    }

    @Override
    public boolean isCarpetSupported() {
        return true;
    }

    @Override
    public int getBatteryThreshold() {
        return batteryThreshold;
    }
}
