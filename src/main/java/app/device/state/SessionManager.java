/*
 * Process-wide holder of session data: the user, push type and alias, developer flag, selected
 * country and a country list. Most values are cached in fields and written through to
 * AccountPrefs. The getters for push type, push alias, developer flag and user read prefs lazily
 * when the field is null. The user is also mirrored in a LiveData under the key "user" so that
 * screens can observe it.
 */
package app.device.state;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.dorsarel.lib.base.life.LiveDataStore;
import com.dorsarel.lib.livi.base.entity.keep.UserBean;

import log.Logger;
import app.core.observer.ObservableValue;
import app.core.observer.TypedObserver;
import app.bean.Country;
import app.prefs.AccountPrefs;

import java.lang.ref.SoftReference;
import java.util.List;

public class SessionManager {
    /**
     * Push type and alias are cached here after the first read; null means not loaded yet.
     */
    private String pushType;
    private String pushAlias;
    /**
     * Kept only in memory, so it is null after a restart until setLanguageCode runs, and again
     * after clear.
     */
    private volatile String languageCode;
    private volatile UserBean user;
    private ObservableValue<String> observers;
    private volatile Country accountInfo;
    /**
     * Held softly, so the garbage collector may drop the list under memory pressure.
     */
    private volatile SoftReference<List<Country>> accountCache;
    private Boolean developer;

    /**
     * Volatile so that the double-checked lock in getInstance never hands out a partly built
     * object.
     */
    private static volatile SessionManager instance;

    private SessionManager() {
    }

    public static SessionManager getInstance() {
        if (instance == null) {
            synchronized (SessionManager.class) {
                if (instance == null) {
                    instance = new SessionManager();
                }
            }
        }
        return instance;
    }

    private UserBean loadUser() {
        if (this.user == null) {
            this.user = AccountPrefs.getInstance().getLoginUser();
        }

        return this.user;
    }

    /**
     * With save false the user changes only in memory and in LiveData; prefs keep the old user,
     * and loadUser returns that one after a restart.
     */
    private void saveUser(UserBean userBean2, boolean save) {
        this.user = userBean2;
        if (save) {
            AccountPrefs.getInstance().setLoginUser(userBean2);
        }
    }

    private ObservableValue<String> getObservers() {
        if (null == this.observers) {
            this.observers = new ObservableValue<>();
        }

        return this.observers;
    }

    /**
     * Only account info, the account cache and the language code are cleared. The user, pushType,
     * alias, developer flag and all prefs stay.
     */
    public void clear() {
        this.accountInfo = null;
        this.accountCache = null;
        this.languageCode = null;
    }

    /**
     * Removes, rather than adds, every observer that this owner registered on the user LiveData.
     */
    public void observeUser(LifecycleOwner lifecycleOwner) {
        LiveDataStore.getInstance()
                .getLiveData("user", UserBean.class).removeObservers(lifecycleOwner);
    }

    public void observeUser(LifecycleOwner lifecycleOwner, Observer<UserBean> observer) {
        LiveDataStore.getInstance()
                .getLiveData("user", UserBean.class).observe(lifecycleOwner, observer);
    }

    public void addObserver(TypedObserver<String> observer) {
        this.getObservers().register(observer);
    }

    public void removeObserver(TypedObserver<String> observer) {
        this.getObservers().deleteObserver(observer);
    }

    /**
     * A null argument throws NullPointerException at getCode after the field is already null. Only
     * the code is persisted, so getAccountInfo returns null after a restart until this runs again.
     */
    public void setAccountInfo(Country accountInfo) {
        this.accountInfo = accountInfo;
        AccountPrefs.getInstance().setCountryCode(accountInfo.getCode());
    }

    /**
     * Uses postValue, so it can run off the main thread and observers see the user later; getUser
     * still returns the new user at once because the field is set first.
     */
    public void setUser(UserBean userBean2) {
        this.saveUser(userBean2, true);
        LiveDataStore.getInstance()
                .getLiveData("user", UserBean.class).postValue(userBean2);
    }

    /**
     * Uses setValue, which LiveData allows only on the main thread; observers are notified
     * synchronously.
     */
    public void setUser(UserBean userBean2, boolean save) {
        this.saveUser(userBean2, save);
        LiveDataStore.getInstance()
                .getLiveData("user", UserBean.class).setValue(userBean2);
    }

    /**
     * Stored through AccountPrefs.setPushType; getPushType reads it back from there.
     */
    public void setPushType(String pushType) {
        this.pushType = pushType;
        AccountPrefs.getInstance().setPushType(pushType);
    }

    public void setAccountCache(List<Country> accountCache) {
        this.accountCache = new SoftReference<>(accountCache);
    }

    /**
     * Persisted through AccountPrefs.setDeveloper; isDeveloper reads it back from there.
     */
    public void setDeveloper(boolean enabled) {
        this.developer = enabled;
        AccountPrefs.getInstance().setDeveloper(this.developer);
    }

    /**
     * Writes the flag that isPushSetSuccess reads.
     */
    public void savePushSetSuccess(boolean enabled) {
        AccountPrefs.getInstance().setPushSetSuccess(enabled);
    }

    public Country getAccountInfo() {
        return this.accountInfo;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    public void setPushAlias(String pushAlias) {
        Logger.info("push==>---->setPushAlias alias:", pushAlias);
        this.pushAlias = pushAlias;
        AccountPrefs.getInstance().setPushAlias(pushAlias);
    }

    /**
     * Null counts as not loaded, so while both the field and prefs hold null, prefs are read on
     * every call.
     */
    public String getPushType() {
        if (null == this.pushType) {
            this.pushType = AccountPrefs.getInstance().getPushType();
        }

        return this.pushType;
    }

    /**
     * Writes through AccountPrefs.setPushToken only.
     */
    public void savePushToken(String pushToken) {
        AccountPrefs.getInstance().setPushToken(pushToken);
    }

    public String getLanguageCode() {
        return this.languageCode;
    }

    public String getPushAlias() {
        if (null == this.pushAlias) {
            this.pushAlias = AccountPrefs.getInstance().getPushAlias();
        }

        Logger.info("push==>---->getPushAlias alias:", pushAlias);
        return this.pushAlias;
    }

    /**
     * Checks the field, then LiveData, then prefs. A LiveData value is returned without being
     * cached; only the prefs path fills the field.
     */
    public UserBean getUser() {
        if (this.user != null) {
            return this.user;
        } else {
            UserBean bean = LiveDataStore.getInstance()
                    .getLiveData("user", UserBean.class).getValue();
            if (bean != null) {
                return bean;
            } else {
                return this.loadUser();
            }
        }
    }

    public boolean isDeveloper() {
        if (null == this.developer) {
            this.developer = AccountPrefs.getInstance().isDeveloper();
        }

        return this.developer;
    }

    /**
     * Returns the flag written by savePushSetSuccess.
     */
    public boolean isPushSetSuccess() {
        return AccountPrefs.getInstance().isPushSetSuccess();
    }

    /**
     * Returns null when the list was never set, after clear, and when the soft reference was
     * reclaimed, so callers must be ready to reload it.
     */
    public List<Country> getAccountCache() {
        return this.accountCache != null ? this.accountCache.get() : null;
    }
}
