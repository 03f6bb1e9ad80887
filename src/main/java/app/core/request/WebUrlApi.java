/*
 * Declares string getters for web document links: privacy policy, user agreement, getFagUrl, and
 * two per-device pages that take a DeviceInfo.
 */
package app.core.request;

import app.bean.device.DeviceInfo;

/** 文档链接接口门面 */
public interface WebUrlApi {
    String getPrivacyPolicy();
    String getA8UserManual(DeviceInfo deviceInfo);
    String getUserAgreement();
    String getA8Maintain(DeviceInfo deviceInfo);
    String getFagUrl();
}
