package app.api.impl;

import app.core.request.WebUrlApi;
import app.core.request.WebUrlApiProvider;
import app.bean.device.DeviceInfo;

/**
 * Web URL lookup where each getter returns the string built by the matching WebUrlApiProvider
 * static method, passing this instance first. Nothing is cached, so every call asks the provider
 * again.
 */
public class UrlConfigImpl implements WebUrlApi {

    /**
     * Device-specific URLs need a DeviceInfo, and it is passed through as given.
     */
    @Override
    public String getA8UserManual(DeviceInfo info) {
        return WebUrlApiProvider.getA8UserManualUrl(this, info);
    }

    @Override
    public String getA8Maintain(DeviceInfo info) {
        return WebUrlApiProvider.getA8MaintainUrl(this, info);
    }

    @Override
    public String getFagUrl() {
        return WebUrlApiProvider.getFagUrl(this);
    }

    @Override
    public String getPrivacyPolicy() {
        return WebUrlApiProvider.getPrivacyPolicyUrl(this);
    }

    @Override
    public String getUserAgreement() {
        return WebUrlApiProvider.getUserAgreementUrl(this);
    }

}
