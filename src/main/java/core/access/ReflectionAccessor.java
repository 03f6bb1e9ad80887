/*
 * Picks one accessor at class load by RuntimeVersion's major version: legacy below 9, modern from
 * 9 on. getInstance returns that one instance.
 */
package core.access;

import lib.support.core.internal.RuntimeVersion;

import java.lang.reflect.AccessibleObject;

/**
 * 访问权限修改器
 */
public abstract class ReflectionAccessor {
    // 实例
    private static final ReflectionAccessor instance =
            RuntimeVersion.getMajorVersion() < 9 ? new LegacyReflectionAccessor() : new ModernReflectionAccessor();

    public static ReflectionAccessor getInstance() {
        return instance;
    }

    // 开放访问权限
    abstract public void makeAccessible(AccessibleObject obj);
}
