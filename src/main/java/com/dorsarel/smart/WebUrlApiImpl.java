/*
 * Builds web page URLs by formatting string resources. The agreement, privacy and getFagUrl pages
 * take the app API's base URL and the oa string. The manual and maintenance pages take the
 * device's type id, the app id, the app type string and the robot style. Every call reads the base
 * URL and style at that moment, so the results follow any change to them.
 */
package com.dorsarel.smart;

import app.core.request.AppApiProvider;
import app.AppContext;

import app.core.request.WebUrlApi;
import app.core.request.DpTransferProvider;
import app.bean.device.DeviceInfo;
import com.dorsarel.lib.livi.device.api.RobotStatusFacade;
import com.szlgzndz.app.cleannow.R;

public class WebUrlApiImpl implements WebUrlApi {
    @Override
    public String getUserAgreement() {
        // Arguments fill the sk pattern's placeholders in order: base URL first, then the oa
        // string. The si and sf patterns below get the same pair.
        return AppContext.getApplication().getString(
                R.string.sk,
                AppApiProvider.getAppApi().getBaseUrl(),
                AppContext.getApplication().getString(R.string.oa));
    }

    @Override
    public String getPrivacyPolicy() {
        return AppContext.getApplication().getString(
                R.string.si,
                AppApiProvider.getAppApi().getBaseUrl(),
                AppContext.getApplication().getString(R.string.oa));
    }

    @Override
    public String getFagUrl() {
        return AppContext.getApplication().getString(
                R.string.sf,
                AppApiProvider.getAppApi().getBaseUrl(),
                AppContext.getApplication().getString(R.string.oa));
    }

    /**
     * The A8 half: both URLs are formatted with device type, app id, app type, then the style
     * selectModule last applied (0 before any selection).
     */
    @Override
    public String getA8UserManual(DeviceInfo deviceInfo) {
        return AppContext.getApplication().getString(R.string.url_user_manual, DpTransferProvider.getDpTransfer().getTypeId(deviceInfo),
                AppApiProvider.getAppApi().getAppId(),
                AppContext.getApplication().getString(R.string.livi_app_type),
                RobotStatusFacade.getRobotStatus().getStyle());
    }

    @Override
    public String getA8Maintain(DeviceInfo deviceInfo) {
        // Only the pattern resource differs from the manual URL; the four arguments and their
        // order are the same.
        return AppContext.getApplication().getString(R.string.url_maintain_i, DpTransferProvider.getDpTransfer().getTypeId(deviceInfo),
                AppApiProvider.getAppApi().getAppId(),
                AppContext.getApplication().getString(R.string.livi_app_type),
                RobotStatusFacade.getRobotStatus().getStyle());
    }
}
