/*
 * Sorts push messages into integer categories by their title. getMsgType returns 0 if either
 * argument is null, 1 if the title exactly matches a localized alarm title loaded from the app's
 * string resources, 3 if the lowercased title contains a notification tag, and 0 otherwise.
 * getNotifyType returns 1 for titles containing a feedback tag. The alarm set is built on first
 * use and reused afterwards.
 */
package com.dorsarel.lib.ty.smart.api.message;

import android.content.Context;
import android.content.res.Configuration;

import app.AppContext;
import log.Logger;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

class MessageType {
    /**
     * Tags are lowercase substrings matched against the lowercased title. Feedback tags appear
     * here too, so getMsgType returns 3 for a title such as "User Feedback".
     */
    private static String[] NOTIFY_TYPE_TAGS = {"feedback", "反馈", "notification", "通知", "timing notification", "scheduled task", "定时任务", "定時任務"};
    private static String[] FEEDBACK_TYPE_TAGS = {"feedback", "反馈"};
    private static Set<String> alarmSet;

    /**
     * For each of the five locales, looks up string resources a8_warning_title_0 through
     * a8_warning_title_29 and adds every one that exists; an id of 0 means the name is missing.
     */
    private static Set<String> getAlarmSet() {
        if (null == alarmSet) {
            alarmSet = new HashSet<>();
            Context rawcontext = AppContext.getApplication();
            Configuration configuration = rawcontext.getResources().getConfiguration();
            // Locales are set on this copy, so the application's own configuration is never
            // changed.
            Configuration tmpConfiguration = new Configuration(configuration);

            //遍历所有的语种
            Locale[] mLocales = {Locale.ROOT, Locale.CHINA, Locale.TAIWAN, Locale.forLanguageTag("tr"), Locale.KOREAN};
            Locale tempLocale;

            for (int i = 0; i < mLocales.length; i++) {
                tempLocale = mLocales[i];
                tmpConfiguration.setLocale(tempLocale);
                // Gives resources resolved in tempLocale without switching the application's
                // locale.
                Context context = rawcontext.createConfigurationContext(tmpConfiguration);

                for (int j = 0; j < 30; j++) {
                    int id = context.getResources().getIdentifier("a8_warning_title_" + j,
                            "string", rawcontext.getPackageName());

                    if (0 != id) {
                        String string = context.getString(id);
                        alarmSet.add(string);
                    }
                }
            }
        }
        return alarmSet;
    }

    static int getMsgType(String title, String content) {
        Logger.info("getMsgType title:", title, ", content:", content);

        if (null == title || null == content) {
            return 0;
        } else {

            // An exact, case-sensitive match, checked before the title is lowercased.
            if (getAlarmSet().contains(title)) {
                return 1;
            }

            // Locale.ROOT keeps lowercasing independent of the device language; for example,
            // Turkish rules would turn "I" into a dotless i.
            title = title.toLowerCase(Locale.ROOT);

            for (String tag : MessageType.NOTIFY_TYPE_TAGS) {

                if (title.contains(tag)) {
                    return 3;
                }
            }
            return 0;
        }
    }

    /**
     * title must be non-null, since toLowerCase is called on it directly, and content is unused.
     * "Feedback Reply" lowercases to "feedback reply", which contains "feedback", so the result is
     * 1.
     */
    static int getNotifyType(String title, String content) {
        title = title.toLowerCase();

        for (String tag : MessageType.FEEDBACK_TYPE_TAGS) {

            if (title.contains(tag)) {
                return 1;
            }
        }
        return 0;
    }
}
