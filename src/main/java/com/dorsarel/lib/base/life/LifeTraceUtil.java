/*
 * Trace helpers that each do nothing unless the given logger is enabled.
 */
package com.dorsarel.lib.base.life;

import log.Logger;

public final class LifeTraceUtil {

    public static boolean isLogEnabled(LifeLogger logger) {
        return false;
    }

    public static void logCurrentMethodWith(LifeLogger logger, Object obj) {
        if (logger.isEnabled()) {
            // Index 4 is a fixed stack depth, so the reported name shifts if frames are added or
            // removed between the traced method and this call.
            String name = Thread.currentThread().getStackTrace()[4].getMethodName();
            logger.logCallWithName(obj, name);
        }
    }

    public static void logCurrentMethod(LifeLogger logger) {
        if (logger.isEnabled()) {
            String name = Thread.currentThread().getStackTrace()[4].getMethodName();
            logger.logCallWithName(logger, name);
        }
    }

    public static void logText(LifeLogger logger, String msg) {
        if (logger.isEnabled()) {
            logger.logCallWithName(logger, msg);
        }
    }

    public static void logObject(LifeLogger log, Object object, String tag) {
        if (log.isEnabled()) {
            // Only the enabled flag of log is used; output goes straight to Logger, not through
            // the LifeLogger.
            Logger.info("life==>------>", object.toString() + " " + tag);
        }
    }
}
