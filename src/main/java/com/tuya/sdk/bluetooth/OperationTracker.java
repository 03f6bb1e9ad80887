/*
 * Singleton that records the parameters of one operation and reports them through EventReporter.
 * start clears the shared map and fills the start fields. Then reportSuccess or reportFailure adds
 * the end time and the outcome and sends the map. Every method is synchronized on the instance, so
 * the steps of different threads do not interleave within a single call.
 */
package com.tuya.sdk.bluetooth;

import java.util.HashMap;
import java.util.Map;

public class OperationTracker {
    /**
     * The same map object is reused for every operation and passed to EventReporter by reference.
     */
    public Map<String, Object> params = new HashMap<>();

    /**
     * Holds the instance that getInstance returns.
     */
    public static class InstanceHolder {
        public static OperationTracker INSTANCE = new OperationTracker();

        public static OperationTracker getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Public, so callers can make separate instances, each with its own map, alongside the shared
     * one.
     */
    public OperationTracker() {

    }

    public static OperationTracker getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * The keys do not follow the parameter names: classfiyName is stored as "isSubpackage", cmd as
     * "packageMaxSize" and sourceCmd as "cmd".
     */
    public synchronized void start(String sourceCmd, int subCmd, String classfiyName, int cmd) {
        params.clear();
        params.put("startTime", System.currentTimeMillis());
        params.put("isSubpackage", classfiyName);
        params.put("packageMaxSize", cmd);
        params.put("subcmd", subCmd);
        params.put("cmd", sourceCmd);
    }

    public synchronized void reportSuccess() {
        params.put("endTime", System.currentTimeMillis());
        params.put("result", "success");
        EventReporter.report("ty_0a93u96flzoye2tgy0aoo1h4gwgk2hxd", params);
    }

    /**
     * Sends the same event name as reportSuccess, adding the error code and the alias message.
     */
    public synchronized void reportFailure(int errorCode, String alias) {
        params.put("endTime", System.currentTimeMillis());
        params.put("result", "failure");
        params.put("errorCode", errorCode);
        params.put("errorMsg", alias);
        EventReporter.report("ty_0a93u96flzoye2tgy0aoo1h4gwgk2hxd", params);
    }
}
