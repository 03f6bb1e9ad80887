/*
 * Applies the app's chosen locale to the Application's resources and keeps it in force when the
 * system language changes. init makes sure AppContext holds the Application. Then, in the main
 * process only, it applies the saved language and registers a receiver for system locale changes.
 * setLocale is the one path that records the locale, rewrites the resource configuration and then
 * clears the caches kept by other managers.
 */
package app.core;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;

import app.AppContext;
import app.base.timer.MainHandler;
import log.Logger;
import app.common.util.AppUtils;
import app.prefs.AccountPrefs;
import app.core.request.DpTransferProvider;
import app.device.state.SessionManager;
import app.timezone.TimeZoneManager;

import java.util.Arrays;
import java.util.Locale;

public class LocaleManager {
    public static void init(Application application) {
        // setLocale reads the Application from AppContext, so this must run before the first
        // setLocale call.
        if(AppContext.getApplication() == null){
            AppContext.init(application);
        }
        // Other processes get neither the locale update nor the receiver.
        if (AppUtils.isMainProcess(application)) {
            setLocale(AccountPrefs.getInstance().getLanguage());
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_LOCALE_CHANGED);
            application.registerReceiver(localeReceiver, intentFilter);
        }

    }


    public static void setLocale(Locale locale){
        // The full stack trace is logged so each locale switch shows which caller triggered it.
        Logger.debug("setLocale:",locale," ", Arrays.toString(Thread.currentThread().getStackTrace()));
        AppContext.setLocale(locale);
        Application app = AppContext.getApplication();
        Resources resources = app.getResources();
        Configuration config = resources.getConfiguration();
        // A null locale means follow the system, so the configuration takes the system resources'
        // locale instead, while AppContext still records null.
        config.setLocale(locale != null ? locale : Resources.getSystem().getConfiguration().locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());


        // These caches are cleared only after the configuration is updated, so anything they load
        // afterwards is read under the new locale.
        SessionManager.getInstance().clear();
        DpTransferProvider.getDpTransfer().clearCache();
        TimeZoneManager.getInstance().clearCache();



    }


    private static BroadcastReceiver localeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_LOCALE_CHANGED)) {
                // 延迟200ms后按自定义语言重新设置
                MainHandler.getHandler().postDelayed(() -> {
                    Logger.debug("语言切换了", Resources.getSystem().getConfiguration().locale);
                    // When getCustomLocale returns null, setLocale falls back to the system locale
                    // that just changed.
                    setLocale(AppContext.getCustomLocale());
                }, 200);
            }
        }
    };
}
