package startup.context;

import android.content.Context;

/**
 * Called from Application.attachBaseContext. With minSdk 21 the runtime (ART) loads every dex file
 * itself, so there is nothing to install here.
 */
public class BaseContextHook {
    public static void attach(Context base) {
    }
}
