/*
 * Sink for lifecycle trace output; LifeTraceUtil checks isEnabled before each logging call it
 * makes.
 */
package com.dorsarel.lib.base.life;

/**
 * 生命周期日志打印
 */

public interface LifeLogger {

    boolean isEnabled();

    void logCall(Object object);

    void logCallWithName(Object object, String name);

    void logMessage(String message);

    void flush();
}
