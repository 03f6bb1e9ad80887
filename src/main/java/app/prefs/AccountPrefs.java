/*
 * Per-user settings kept in the private "account" store through PrefsStore, held as a lazily
 * created singleton. Most values are plain strings or ints. The login user is turned into JSON
 * with Gson and encrypted with an AesCipher before it is stored, then decrypted and parsed on
 * read. Setters of on/off flags write 1 or remove the key. The language is stored as a language
 * tag.
 */
package app.prefs;

import android.content.Context;
import android.text.TextUtils;

import app.base.timer.PrefsStore;
import app.bitmap2.GsonHolder;
import app.crypto.AesCipher;

import com.dorsarel.lib.livi.base.entity.keep.UserBean;

import java.util.Locale;

public class AccountPrefs extends PrefsStore {

    private static volatile AccountPrefs instance;
    private AesCipher cipher;

    private AccountPrefs() {
        super("account", Context.MODE_PRIVATE);
    }

    private AesCipher getCipher() {
        // Built on the first encrypt or decrypt rather than in the constructor.
        if (cipher == null) {
            cipher = new AesCipher("accountKey");
        }
        return cipher;
    }

    public static AccountPrefs getInstance() {

        if (instance == null) {
            synchronized (AccountPrefs.class) {
                if (instance == null) {
                    instance = new AccountPrefs();
                }
            }
        }

        return instance;
    }

    /**
     * 设置登录账号历史
     */
    public void setLoginAccountHistory(String history) {
        putString("loginAccountHistory", history);
    }

    /**
     * 获取登录账号历史
     */
    public String getLoginAccountHistory() {
        return getString("loginAccountHistory");
    }

    /**
     * 设置登录用户
     */
    public void setLoginUser(UserBean object) {

        // A null user clears the stored login.
        if (object == null) {

            remove("loginUser");

        } else {

            // If serialising or encrypting throws, the exception is printed and the previously
            // stored value stays.
            try {
                //转json
                String json = GsonHolder.gson.toJson(object);
                //加密
                String cipherText = getCipher().encrypt(json);
                //本地保存
                putString("loginUser", cipherText);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * 获取登录用户
     */
    public UserBean getLoginUser() {

        String cipherText = getString("loginUser");

        // Nothing stored means no logged-in user; a decrypt or parse failure also yields null.
        if (TextUtils.isEmpty(cipherText)) {
            return null;
        }

        try {

            //解密
            String json = getCipher().decrypt(cipherText);
            //解析json
            UserBean user = GsonHolder.gson.fromJson(json, UserBean.class);

            return user;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    //------------------开发人员模式-----------------

    /**
     * 设置开发人员模式
     */
    public void setDeveloper(boolean is) {
        if (is) {
            putInt("developer", 1);
        } else {
            remove("developer");
        }
    }

    /**
     * 返回开发人员模式
     */
    public boolean isDeveloper() {
        return getInt("developer") > 0;
    }

    //------------------国家码-----------------

    /**
     * 设置国家码
     */
    public void setCountryCode(String countryCode) {
        putString("countryCode", countryCode);
    }

    /**
     * 返回国家码
     */
    public String getCountryCode() {
        return getString("countryCode");
    }


    //-------------------语言--------------------------
    public void setLanguage(Locale locale) {

        if (locale == null) {
            remove("language");
        } else {
            // toLanguageTag gives a string such as "zh-CN", which getLanguage turns back into an
            // equal Locale.
            putString("language", locale.toLanguageTag());
        }
    }

    public Locale getLanguage() {

        // The explicit null default makes an unset language return null instead of a Locale built
        // from an empty tag.
        String tag = getString("language", null);

        if (tag == null) {
            return null;
        }

        return Locale.forLanguageTag(tag);
    }

    /**
     * The locale current at login.
     */
    public void setLocale(Locale locale) {
        // Kept as a tag under its own key, apart from the user-chosen language.
        putString("locale", locale.toLanguageTag());
    }

    //-------------------同意协议--------------------------

    public void setAgreeAgreement() {
        putInt("agreeAgreement", 1);
    }

    public boolean isAgreeAgreement() {
        // Unset reads as 0, so the agreement counts as not accepted until setAgreeAgreement runs.
        return getInt("agreeAgreement", 0) > 0;
    }

    public void setAccountVersion(int version) {
        putInt("accountVersion", version);
    }

    public int getAccountVersion() {
        return getInt("accountVersion", 0);
    }

    //------------------保存日志-------------------------------

    /**
     * 设置是否保存日志
     */
    public void setSaveLog(boolean is) {
        if (is) {
            // Written by LogFiles.startRecording and stopRecording, so this flag follows the
            // recording state.
            putInt("saveLog", 1);
        } else {
            remove("saveLog");
        }
    }

    /**
     * 返回是否保存日志
     */
    public boolean isSaveLog() {
        // Reads as false when the key is absent, because the default is 0.
        return getInt("saveLog", 0) > 0;
    }

    //----------------------推送------------------------------------

    public void setPushToken(String pushToken) {

        if (pushToken == null) {
            remove("pushToken");
        } else {
            putString("pushToken", pushToken);
        }
    }

    public void setPushType(String pushType) {

        if (pushType == null) {
            remove("pushType");
        } else {
            putString("pushType", pushType);
        }
    }

    public String getPushType() {
        return getString("pushType");
    }

    public void setPushAlias(String alias) {
        if (alias == null) {
            remove("pushAlias");
        } else {
            putString("pushAlias", alias);
        }
    }

    public String getPushAlias() {

        return getString("pushAlias");
    }

    public void setPushSetSuccess(boolean set) {

        if (set) {
            putInt("pushSetSuccess", 1);
        } else {
            remove("pushSetSuccess");
        }

    }

    public boolean isPushSetSuccess() {

        // Only the exact value 1 counts, which is the only value setPushSetSuccess writes.
        return getInt("pushSetSuccess") == 1;
    }
}
