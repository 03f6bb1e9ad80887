/*
 * Holds the signed-in account's profile and passes it between components as a Parcelable by
 * writing the whole object as one Serializable value. writeToParcel and CREATOR must stay matched:
 * one writeSerializable is read back by one readSerializable and a cast. Several fields have only
 * setters, so they are still stored and serialized but no code in this class reads them.
 */
package com.dorsarel.lib.livi.base.entity.keep;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.Map;

/**
 * The signed-in account (account ApiTransfer.userTr). regFrom 0 = registered by email. mobile is
 * "countryCode-number", also kept split in mobileCountryCode and mobileNumber.
 */
public class UserBean implements Parcelable, Serializable {
    /**
     * Setter-only fields (service, ecode, partnerIdentity, userType, productCount, timezoneId,
     * dataVersion, tempUnit, snsNickname, extras) still go through serialization with the rest.
     */
    private int regFrom, userType, productCount, dataVersion, tempUnit;
    private String username, sid, uid, service, ecode, nickName, phoneCode, partnerIdentity, mobile;
    private String mobileCountryCode, mobileNumber, email, headPic, timezoneId, snsNickname;
    /**
     * DomainBean implements Serializable, so it is written along with the account.
     */
    private DomainBean domain;
    /**
     * Java serialization writes this map as well, so parceling throws at run time if the map or
     * any value in it is not Serializable.
     */
    private Map<String, Object> extras;

    public int getRegFrom() { return regFrom; }
    public void setRegFrom(int regFrom) { this.regFrom = regFrom; }
    public String getUsername() { return username; }
    public void setUsername(String username) { this.username = username; }
    public String getSid() { return sid; }
    public void setSid(String sid) { this.sid = sid; }
    public String getUid() { return uid; }
    public void setUid(String uid) { this.uid = uid; }
    public void setService(String service) { this.service = service; }
    public void setEcode(String ecode) { this.ecode = ecode; }
    public String getNickName() { return nickName; }
    public void setNickName(String nickName) { this.nickName = nickName; }
    public String getPhoneCode() { return phoneCode; }
    public void setPhoneCode(String phoneCode) { this.phoneCode = phoneCode; }
    public void setPartnerIdentity(String partnerIdentity) { this.partnerIdentity = partnerIdentity; }
    public String getMobile() { return mobile; }
    public void setMobile(String mobile) { this.mobile = mobile; }
    public String getMobileCountryCode() { return mobileCountryCode; }
    public void setMobileCountryCode(String mobileCountryCode) { this.mobileCountryCode = mobileCountryCode; }
    public String getMobileNumber() { return mobileNumber; }
    public void setMobileNumber(String mobileNumber) { this.mobileNumber = mobileNumber; }
    public void setUserType(int userType) { this.userType = userType; }
    public void setProductCount(int productCount) { this.productCount = productCount; }
    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
    public DomainBean getDomain() { return domain; }
    public void setDomain(DomainBean domain) { this.domain = domain; }
    public String getHeadPic() { return headPic; }
    public void setHeadPic(String headPic) { this.headPic = headPic; }
    public void setTimezoneId(String timezoneId) { this.timezoneId = timezoneId; }
    public void setDataVersion(int dataVersion) { this.dataVersion = dataVersion; }
    public void setTempUnit(int tempUnit) { this.tempUnit = tempUnit; }
    public void setSnsNickname(String snsNickname) { this.snsNickname = snsNickname; }
    public void setExtras(Map<String, Object> extras) { this.extras = extras; }

    @Override
    public int describeContents() {
        // Nothing here writes a file descriptor, so no content flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The whole object graph goes into the parcel as one entry, so every field that is set
        // must be serializable.
        dest.writeSerializable(this);
    }

    public static final Creator<UserBean> CREATOR = new Creator<UserBean>() {
        @Override
        public UserBean createFromParcel(Parcel in) {
            // This yields a new deserialized instance, not the object that was written.
            return (UserBean) in.readSerializable();
        }

        @Override
        public UserBean[] newArray(int size) {
            return new UserBean[size];
        }
    };
}
