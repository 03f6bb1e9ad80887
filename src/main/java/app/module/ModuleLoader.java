/*
 * Builds module objects by reflection from classes found through ClassRegistry. Every method
 * returns null when the class is missing or a reflective step throws, after printing the
 * exception. getInstance calls a public no-argument static getInstance method.
 */
package app.module;

import java.lang.reflect.Method;

public final class ModuleLoader {

    public static <T> T createInstance(ModuleType type, String name) {

        try {

            Class cls = ClassRegistry.getInstance().loadClass(type, name);

            if (cls != null) {
                // Needs an accessible no-argument constructor.
                return (T) cls.newInstance();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public static <T> T invokeStaticMethod(ModuleType type, String name, String method) {

        try {

            Class cls = ClassRegistry.getInstance().loadClass(type, name);

            if (cls != null) {

                Method m = cls.getMethod(method);

                return (T) m.invoke(null);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public static <T> T getInstance(ModuleType type, String name) {
        return invokeStaticMethod(type, name, "getInstance");
    }

}
