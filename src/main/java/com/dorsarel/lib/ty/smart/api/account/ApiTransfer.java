/*
 * Converts account objects from the Tuya SDK (countries, domains, users) into the app's own beans,
 * and maps integer mode and type codes. One lazily created instance serves every caller. Each list
 * overload converts its items one at a time through the single-item overload, and the user
 * conversion calls the domain conversion for the user's nested domain.
 */
package com.dorsarel.lib.ty.smart.api.account;

import app.bean.Country;

import com.dorsarel.lib.livi.base.entity.keep.DomainBean;
import com.dorsarel.lib.livi.base.entity.keep.UserBean;
import com.dorsarel.lib.ty.smart.entity.TuyaCountry;
import com.tuya.smart.android.user.bean.Domain;
import com.tuya.smart.android.user.bean.User;

import java.util.ArrayList;
import java.util.List;

class ApiTransfer {
    /**
     * Volatile is required for the double-checked locking in getInstance, so that no thread sees
     * an instance that is only partly built.
     */
    private static volatile ApiTransfer instance;

    private ApiTransfer() {
    }

    static ApiTransfer getInstance() {
        if (instance == null) {
            synchronized (ApiTransfer.class) {
                if (instance == null) {
                    instance = new ApiTransfer();
                }
            }
        }
        return instance;
    }


    /**
     * The getN value fills the first, fourth and sixth constructor arguments. A null country
     * throws NullPointerException.
     */
    public Country countryTr(TuyaCountry country) {
        return new Country(country.getN(), country.getC(), country.getA(),
                country.getN(), country.getP(), country.getN());
    }

    public List<Country> countryTr(List<TuyaCountry> list) {
        // A null input returns null, not an empty list. An empty input returns an empty list.
        List<Country> resultList = null;
        if (list != null) {
            resultList = new ArrayList<>(list.size());
            for (TuyaCountry tuyaCountry : list) {
                resultList.add(countryTr(tuyaCountry));
            }
        }
        return resultList;
    }

    /**
     * Only the region code is copied. userTr passes the user's domain straight in, so a null
     * domain throws NullPointerException here.
     */
    public DomainBean domainTr(Domain domain) {
        DomainBean bean = new DomainBean();
        bean.setRegionCode(domain.getRegionCode());
        return bean;
    }

    public int modeToType(int mode) {

        // Modes 1, 2, 3 and 4 map to themselves, and mode 0 also maps to 3. Any other value falls
        // through to 0: for example, 0 gives 3, 4 gives 4 and 7 gives 0.
        switch (mode) {
            case 0:
                return 3;
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            case 4:
                return 4;
        }
        return 0;
    }

    public String thirdTypeTr(int type) {
        // Only type 10 gives a non-empty result. Every other type returns the empty string.
        switch (type) {
            case 10:
                return "gg";
        }
        return "";
    }

    public UserBean userTr(User user1) {
        UserBean user = new UserBean();
        user.setRegFrom(user1.getRegFrom());
        user.setUsername(user1.getUsername());
        user.setSid(user1.getSid());
        user.setUid(user1.getUid());
        user.setService(user1.getService());
        user.setEcode(user1.getEcode());
        user.setNickName(user1.getNickName());
        user.setPhoneCode(user1.getPhoneCode());
        user.setPartnerIdentity(user1.getPartnerIdentity());
        String phone = user1.getMobile();
        user.setMobile(phone);
        // The full string stays in mobile either way. The split fields are set only when the phone
        // is non-null, so a null phone leaves them untouched.
        if (phone != null) {
            // "countryCode-number"
            String mobileCountryCode = null;
            String mobileNumber = null;
            // For "86-123456", pos is 2, so the code is "86" and the number is "123456". If there
            // is no dash, or the dash is the first character, both split fields are set to null. A
            // trailing dash gives an empty number.
            int pos = phone.indexOf("-");
            if (pos > 0) {
                mobileCountryCode = phone.substring(0, pos);
                if (pos < phone.length()) {
                    mobileNumber = phone.substring(pos + 1);
                }
            }
            user.setMobileCountryCode(mobileCountryCode);
            user.setMobileNumber(mobileNumber);
        }
        user.setUserType(user1.getUserType());
        user.setProductCount(user1.getProductCount());
        user.setEmail(user1.getEmail());
        // The nested SDK domain goes through domainTr, so the bean keeps only its region code.
        user.setDomain(domainTr(user1.getDomain()));
        user.setHeadPic(user1.getHeadPic());
        user.setTimezoneId(user1.getTimezoneId());
        user.setDataVersion(user1.getDataVersion());
        user.setTempUnit(user1.getTempUnit());
        user.setSnsNickname(user1.getSnsNickname());
        user.setExtras(user1.getExtras());
        return user;
    }

}
