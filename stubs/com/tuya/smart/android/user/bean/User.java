// Stand-in for the Tuya cloud SDK's User (the real library is not available here); written from the app's call sites.
package com.tuya.smart.android.user.bean;

import java.util.Map;

/**
 * Holds the signed-in account's fields as public members that getters return unchanged; getDomain
 * and getExtras return null unless the caller has set them, and nothing is checked.
 */
public class User {
    public String uid;
    public String username;
    public String sid;
    public String service;
    public String ecode;
    public String nickName;
    public String phoneCode;
    public String partnerIdentity;
    public String mobile;
    public int userType;
    public int productCount;
    public String email;
    public Domain domain;
    public String headPic;
    public String timezoneId;
    public int dataVersion;
    public int tempUnit;
    public String snsNickname;
    public Map<String,Object> extras;
    public int regFrom;

    public String getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    public String getSid() {
        return sid;
    }

    public String getService() {
        return service;
    }

    public String getEcode() {
        return ecode;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPhoneCode() {
        return phoneCode;
    }

    public String getPartnerIdentity() {
        return partnerIdentity;
    }

    public String getMobile() {
        return mobile;
    }

    public int getUserType() {
        return userType;
    }

    public int getProductCount() {
        return productCount;
    }

    public String getEmail() {
        return email;
    }

    public Domain getDomain() {
        return domain;
    }

    public String getHeadPic() {
        return headPic;
    }

    public String getTimezoneId() {
        return timezoneId;
    }

    public int getDataVersion() {
        return dataVersion;
    }

    public int getTempUnit() {
        return tempUnit;
    }

    public String getSnsNickname() {
        return snsNickname;
    }

    public Map<String,Object> getExtras() {
        return extras;
    }

    public int getRegFrom() {
        return regFrom;
    }
}
