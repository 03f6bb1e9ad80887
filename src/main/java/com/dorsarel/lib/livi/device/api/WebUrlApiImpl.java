/*
 * Builds maintenance and user-manual web addresses by formatting a string resource with the
 * device's type, the app id, the app-type string and the current robot style. Both read the style
 * from the shared RobotStatus, so the result depends on the last selectModule call, and uses style
 * 0 before any call.
 */
package com.dorsarel.lib.livi.device.api;

import app.base.resource.ResourceProvider;
import app.bean.device.DeviceInfo;
import lib.common.app.device.core.request.AppConfigProvider;
import app.core.request.DpTransferProvider;
import app.core.request.WebUrlApi;
import app.res.StringResources;

public class WebUrlApiImpl implements WebUrlApi, ResourceProvider {
    @Override
    public String getA8Maintain(DeviceInfo deviceInfo) {
        return getFormattedString(StringResources.url_maintain_i, DpTransferProvider.getDpTransfer().getTypeOf(deviceInfo),
                AppConfigProvider.getAppConfig().getAppId(),
                getString(StringResources.livi_app_type),
                RobotStatusFacade.getRobotStatus().getStyle());
    }

    @Override
    public String getA8UserManual(DeviceInfo deviceInfo) {
        return getFormattedString(StringResources.url_user_manual, DpTransferProvider.getDpTransfer().getTypeOf(deviceInfo),
                AppConfigProvider.getAppConfig().getAppId(),
                getString(StringResources.livi_app_type),
                RobotStatusFacade.getRobotStatus().getStyle());
    }
}
