/*
 * Contract for per-model display settings: which zones are blocked or reachable, which tips and
 * overlays show, map transparency, battery threshold, hotline pages and the string ids the tips
 * use. selectModule picks the configuration by a dps key, and the other getters then report values
 * for that model's style. The nested TipIds and ZoneRange have package-private fields, so only
 * code in this package fills them and outside callers read them through getters.
 */
package com.dorsarel.lib.livi.device.api;

import app.device.bridge.Page;

import java.util.List;

public interface RobotStatus {

    ZoneRange getCurrentZone();

    boolean isBreakPointShown();

    int getMapAlpha();

    boolean isLoadingShown();

    boolean isDndShown();

    TipIds getTipTexts();

    int getBatteryThreshold();

    /**
     * 提示文本 id
     */
    class TipIds {
        /**
         * Each field holds a string resource id, not text, so a caller resolves it through
         * resources before display.
         */
        int breakPointTitle;
        int breakPointTip;
        int dndTip;
        int mapLoadingTip;
        int sleepTip;

        public int getBreakPointTitle() {
            return breakPointTitle;
        }

        public int getBreakPointTip() {
            return breakPointTip;
        }

        public int getDndTip() {
            return dndTip;
        }

        public int getMapLoadingTip() {
            return mapLoadingTip;
        }

        public int getSleepTip() {
            return sleepTip;
        }
    }

    class ZoneRange {
        /**
         * Pairs a mode number with an id array, once for blocked zones and once for reachable
         * zones; the getters hand back the arrays themselves, so writing into one changes the
         * shared configuration.
         */
        int blockedMode;
        int[] blockedIds;

        int reachableMode;
        int[] reachableIds;

        public int[] getBlockedIds() {
            return blockedIds;
        }

        public int getBlockedMode() {
            return blockedMode;
        }

        public int getReachableMode() {
            return reachableMode;
        }

        public int[] getReachableIds() {
            return reachableIds;
        }
    }

    List<Page> getHotlines();

    void selectModule(String dps);

    boolean isHotlineVisible();

    boolean isTipsEnabled();

    int getStyle();

    boolean isDefaultMode();

    /** Style flags with no per-style source: map-save row hidden, zone edit hidden, carpet row shown. */
    boolean isBusy();

    boolean isLimited();

    boolean isCarpetSupported();
}
