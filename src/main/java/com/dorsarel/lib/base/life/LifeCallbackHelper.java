/*
 * Static dispatch points that the LifeManager wrapper callback calls on start and stop.
 */
package com.dorsarel.lib.base.life;

public final class LifeCallbackHelper {

    public static void dispatchStart(LifeCallback callback) {
    }

    public static void dispatchStop(LifeCallback callback) {
    }
}
