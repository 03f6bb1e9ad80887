/*
 * Maps a module type plus an entry name to a Class, using a router enum for each module. On the
 * first request for a module, findClassName loads that module's router class by reflection, using
 * the name from RouterClassNames. It then copies each constant's name() and getClassName() into a
 * per-module map. loadClass resolves the found name with Class.forName and keeps up to ten classes
 * per module in an LruCache. Both maps are only touched inside synchronized methods of the
 * singleton.
 */
package app.module;

import android.util.LruCache;

import app.router.RouterClassNames;
import log.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * 按模块查找并缓存路由类
 */
public class ClassRegistry {

    private static volatile ClassRegistry instance;

    private Map<ModuleType, Map<String, String>> classNameMap;

    private Map<ModuleType, LruCache<String, Class>> lruCaches;


    private ClassRegistry() {
        classNameMap = new HashMap<ModuleType, Map<String, String>>();
        lruCaches = new HashMap<ModuleType, LruCache<String, Class>>();
    }

    public static ClassRegistry getInstance() {

        if (instance == null) {
            synchronized (ClassRegistry.class) {
                if (instance == null) {
                    instance = new ClassRegistry();
                }
            }
        }

        return instance;
    }

    /**
     * Expects the class to expose static values() and, on each constant, name() and
     * getClassName(), as an enum does. A reflection failure is printed and leaves the map empty or
     * partly filled.
     */
    private void loadClassNames(Map<String, String> map, ModuleType type) {

        String className = RouterClassNames.routerClassName(type.name());

        try {

            Logger.info("Class.forName(" + className + ")");

            Class cls = Class.forName(className);

            if (cls == null) {
                return;
            }

            // 方法值
            Method valuesMethod = cls.getMethod("values");
            //方法名
            Method getNameMethod = cls.getMethod("name");
            //类名
            Method getClassNameMethod = cls.getMethod("getClassName");

            for (Object obj : (Object[]) valuesMethod.invoke(null)) {

                String name = (String) getNameMethod.invoke(obj);
                String address = (String) getClassNameMethod.invoke(obj);

                map.put(name, address);
            }

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

    }

    private synchronized String findClassName(ModuleType type, String name) {

        Map<String, String> map = classNameMap.get(type);

        // The empty map is stored before loading. If the router class cannot be loaded, the module
        // stays cached as empty and is not retried, so every later call logs and returns null.
        if (map == null) {
            map = new HashMap<String, String>();
            classNameMap.put(type, map);
            loadClassNames(map, type);
        }

        if (map.size() == 0) {
            Logger.error("未找到 "+RouterClassNames.routerClassName(type.name()));
            return null;
        }

        String className = map.get(name);

        // An unknown name within a loaded module is logged, and the null is passed back to
        // loadClass.
        if (className == null) {
            Logger.error(type.name() + " 中未找到 " + name);
        }

        return className;
    }

    public synchronized Class loadClass(ModuleType type, String name) {

        String className = findClassName(type, name);

        Logger.info("getClass ", className);

        if (className == null) {
            return null;
        }

        Class cls = null;

        LruCache<String, Class> lruCache = lruCaches.get(type);

        if (lruCache == null) {
            // Holds ten entries per module; once a class is evicted as least recently used, the
            // next request runs Class.forName again.
            lruCache = new LruCache<>(10);
            lruCaches.put(type, lruCache);
        }

        cls = lruCache.get(className);

        if (cls == null) {
            try {
                Logger.info("forName(" + className + ")");
                cls = Class.forName(className);
                if (cls != null) {
                    lruCache.put(className, cls);
                }
            } catch (ClassNotFoundException e) {
                Logger.error("未找到 " + className);
                e.printStackTrace();
            }
        }

        return cls;
    }


}
