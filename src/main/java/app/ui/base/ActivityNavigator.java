/*
 * Static routing and result helpers that BaseActivity and BaseFragment delegate to, passing
 * themselves as the router. The forms without extras call back into the router's interface method
 * with null extras, and those classes route that into the forms here that take a Bundle. Those
 * forms resolve the class through ClassRegistry, refuse anything not assignable to Activity, and
 * hand the launch back to the router.
 */
package app.ui.base;

import android.app.Activity;
import android.os.Bundle;

import app.bean.Result;
import app.module.ClassRegistry;
import app.module.ModuleType;
import log.Logger;

public final class ActivityNavigator {

    /**
     * Goes through the router rather than straight to the form with extras, so a subclass override
     * of that openRoute still applies.
     */
    public static boolean openRoute(ActivityRouter router, int requestCode, ModuleType module, String className) {
        return router.openRoute(requestCode, module, className, null);
    }

    public static boolean openRoute(ActivityRouter router, int requestCode, ModuleType module, String className, Bundle extras) {

        Class clazz = ClassRegistry.getInstance().loadClass(module, className);

        if (clazz == null) {
            return false;
        }

        if (!Activity.class.isAssignableFrom(clazz)) {
            Logger.error(clazz + " 不是 Activity");
            return false;
        }

        return router.startActivityForResultSafely(requestCode, clazz, extras);

    }

    public static boolean openRoute(ActivityRouter router, ModuleType module, String className) {

        return router.openRoute(module, className, null);
    }

    public static ActivityRouter asRouter(ActivityRouter router) {
        return router;
    }

    /**
     * Returns true when rs failed, after a long toast of its message; a success returns false and
     * shows nothing.
     */
    public static boolean handleResult(ActivityRouter router, Result rs) {

        if (!rs.isSuccess()) {
            router.showLong(rs.getMessage());
        }

        return !rs.isSuccess();
    }


    public static boolean openRoute(ActivityRouter router, ModuleType module, String className, Bundle extras) {

        Class clazz = ClassRegistry.getInstance().loadClass(module, className);

        if (clazz == null) {
            return false;
        }

        if (!Activity.class.isAssignableFrom(clazz)) {
            Logger.error(clazz + " 不是 Activity");
            return false;
        }

        return router.startActivitySafely(clazz, extras);
    }

}
