package com.dorsarel.smart;

import app.core.request.AppApiProvider;
import app.AppContext;

import app.core.request.WebUrlApi;
import app.core.request.WebUrlApiProvider;
import app.bean.device.DeviceInfo;
import com.szlgzndz.app.cleannow.R;

/**
 * Each URL fills a resource template with the API base URL and the R.string.oa value. The base URL
 * is read again on every call.
 */
public class WebUrlApiImpl implements WebUrlApi {
    @Override
    public String getUserAgreement() {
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

    @Override
    public String getA8UserManual(DeviceInfo deviceInfo) {
        return WebUrlApiProvider.getA8UserManualUrl(this, deviceInfo);
    }

    @Override
    public String getA8Maintain(DeviceInfo deviceInfo) {
        return WebUrlApiProvider.getA8MaintainUrl(this, deviceInfo);
    }
}
