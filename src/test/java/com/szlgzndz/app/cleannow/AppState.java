package com.szlgzndz.app.cleannow;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Robolectric gives each test a new Application but keeps the JVM's static fields: this drops the
 * singletons that hold the last test's Application, as a new process would, and the files the
 * last test left in the app's files dir. The cloud stand-in's services keep its one state object,
 * so that is emptied instead; the next App.onCreate points it at the new files dir.
 */
public final class AppState {

    private static final String[] SINGLETONS = {
            "app.prefs.AccountPrefs", "app.prefs.AppPrefs", "app.prefs.DevicePrefs",
            "app.device.state.SessionManager", "app.device.state.DeviceStore", "app.device.state.VersionStore",
            "app.device.state.FlagStore", "app.core.util.StoragePaths", "app.core.request.ApiRegistry",
            "app.AppContext", "com.dorsarel.lib.ty.device.api.devices.TuyaDeviceApi", "com.dorsarel.lib.base.life.LiveDataStore",
            "com.dorsarel.lib.livi.device.api.MapPatchManager",
    };

    public static void reset() throws Exception {
        com.tuya.smart.stub.StubState.get().reset();
        delete(org.robolectric.RuntimeEnvironment.getApplication().getFilesDir());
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

    private static void delete(java.io.File dir) {
        java.io.File[] files = dir.listFiles();
        for (java.io.File f : files == null ? new java.io.File[0] : files) {
            delete(f);
            f.delete();
        }
    }
}
