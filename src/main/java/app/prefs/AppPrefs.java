/*
 * Singleton over the app-wide store holding a cached PidsBean and two ignored version codes. The
 * PidsBean is turned into Gson JSON and encrypted with its own AesCipher under "pids_2", then
 * decrypted and parsed on read. A failure in either direction prints the exception. On write the
 * stored value stays unchanged; on read the result is null.
 */
package app.prefs;

import android.content.Context;
import android.text.TextUtils;

import app.base.timer.PrefsStore;
import app.bitmap2.GsonHolder;
import app.crypto.AesCipher;

import com.dorsarel.lib.livi.base.entity.keep.PidsBean;

/**
 * App-wide settings stored in the private "dorsarel" preferences file.
 */
public class AppPrefs extends PrefsStore {

    private static volatile AppPrefs instance;
    private AesCipher cipher;

    private AppPrefs() {
        super("dorsarel", Context.MODE_PRIVATE);
    }

    private AesCipher getCipher() {
        if (cipher == null) {
            cipher = new AesCipher("dorsarelKey");
        }
        return cipher;
    }

    public static AppPrefs getInstance() {

        if (instance == null) {
            synchronized (AppPrefs.class) {
                if (instance == null) {
                    instance = new AppPrefs();
                }
            }
        }

        return instance;
    }

    // -------------------------缓存pids---------------------------
    public void setPids(PidsBean obj) {

        // Null clears the cached value.
        if (obj == null) {
            remove("pids_2");
        } else {
            try {
                String json = GsonHolder.gson.toJson(obj);
                String d = getCipher().encrypt(json);
                // Only reached when both serialisation and encryption succeeded.
                putString("pids_2", d);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    public PidsBean getPids() {

        String d = getString("pids_2");

        // Missing or empty ciphertext means nothing is cached.
        if (TextUtils.isEmpty(d)) {
            return null;
        }

        try {

            String pids = getCipher().decrypt(d);

            PidsBean pidsBean = GsonHolder.gson.fromJson(pids, PidsBean.class);

            return pidsBean;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Stores the ignored code as a plain int, with no check against any current code.
     */
    public void setIgnoreVCode(int vCode) {
        putInt("ignoreVCode", vCode);
    }

    public int getIgnoreVCode() {
        return getInt("ignoreVCode");
    }

    public void setIgnoreDCode(int dCode) {
        putInt("ignoreDCode", dCode);
    }

    public int getIgnoreDCode() {
        return getInt("ignoreDCode");
    }


}
