/*
 * Wraps one SharedPreferences file opened from AppContext's Application, so AppContext.init must
 * run before construction. A single Editor made in the constructor serves every write, and each
 * put or remove commits at once, so no change waits in the editor between calls. getInt(key) falls
 * back to 0 for a missing key.
 */
package app.base.timer;

import android.content.SharedPreferences;

import app.AppContext;

/**
 * Pref缓存
 */
public class PrefsStore {
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    public PrefsStore(String prefName, int mode) {
        this.prefs = AppContext.getApplication().getSharedPreferences(prefName, mode);
        this.editor = prefs.edit();
    }

    public int getInt(String key) {
        return prefs.getInt(key, 0);
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public String getString(String key) {
        return prefs.getString(key, "");
    }

    public void putInt(String key, int value) {
        editor.putInt(key, value);
        editor.commit();
    }

    public void putLong(String key, long value) {
        editor.putLong(key, value);
        editor.commit();
    }

    public void putString(String key, String value) {
        editor.putString(key, value);
        editor.commit();
    }

    public void remove(String key) {
        editor.remove(key);
        editor.commit();
    }

}
