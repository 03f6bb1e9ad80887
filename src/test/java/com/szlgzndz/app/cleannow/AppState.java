package com.szlgzndz.app.cleannow;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Robolectric gives each test a new Application but keeps the JVM's static fields: this drops the
 * singletons that hold the last test's Application, as a new process would.
 */
public final class AppState {

    private static final String[] SINGLETONS = {
            "app.prefs.AccountPrefs", "app.prefs.AppPrefs", "app.prefs.DevicePrefs",
            "app.device.state.SessionManager", "app.device.state.DeviceStore", "app.device.state.VersionStore",
            "app.device.state.FlagStore", "app.core.util.StoragePaths", "app.core.request.ApiRegistry",
            "com.tuya.smart.stub.StubState", "app.AppContext",
    };

    public static void reset() throws Exception {
        for (String name : SINGLETONS) {
            Class<?> c = Class.forName(name);
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers()) && (f.getType() == c || f.getType() == android.app.Application.class)) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
    }
}
