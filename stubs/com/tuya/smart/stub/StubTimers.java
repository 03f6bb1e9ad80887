// Stand-in for the Tuya cloud SDK's timer service (TuyaHomeSdk.getTimerInstance()): a device's timers, kept in StubState.
package com.tuya.smart.stub;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tuya.smart.android.device.builder.TuyaTimerBuilder;
import com.tuya.smart.android.device.enums.TimerDeviceTypeEnum;
import com.tuya.smart.home.sdk.constant.TimerUpdateEnum;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.bean.Timer;
import com.tuya.smart.sdk.bean.TimerTask;
import com.tuya.smart.sdk.bean.TimerTaskStatus;
import com.tuya.smart.stub.StubState.TimerRec;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps each device's timers in the shared StubState list with no cloud round trip, saving after
 * every change; getTimerList ignores its type argument and always reports the task as open,
 * whatever state its timers are in.
 */
public class StubTimers {
    private final StubState s = StubState.get();

    private static void fill(TimerRec t, TuyaTimerBuilder b) {
        t.devId = b.devId;
        t.taskName = b.taskName;
        t.actions = b.actions;
        t.loops = b.loops;
        t.aliasName = b.aliasName;
        t.status = b.status;
        t.appPush = b.appPush;
    }

    public void addTimer(TuyaTimerBuilder builder, IResultCallback callback) {
        if (s.device(builder.devId) == null) {
            callback.onError("DEVICE_NOT_EXIST", "No device " + builder.devId);
            return;
        }
        synchronized (s) {
            TimerRec t = new TimerRec();
            t.id = s.newId();
            fill(t, builder);
            s.data.timers.add(t);
            s.save();
        }
        callback.onSuccess();
    }

    public void updateTimer(TuyaTimerBuilder builder, IResultCallback callback) {
        synchronized (s) {
            for (TimerRec t : s.data.timers) {
                if (t.id.equals(String.valueOf(builder.timerId))) {
                    fill(t, builder);
                    s.save();
                    callback.onSuccess();
                    return;
                }
            }
        }
        callback.onError("TIMER_NOT_EXIST", "No timer " + builder.timerId);
    }

    public void updateTimerStatus(String devId, TimerDeviceTypeEnum type, List<String> timerIds, TimerUpdateEnum update, IResultCallback callback) {
        synchronized (s) {
            if (update == TimerUpdateEnum.DELETE) {
                s.data.timers.removeIf(t -> timerIds.contains(t.id));
            } else {
                for (TimerRec t : s.data.timers) {
                    if (timerIds.contains(t.id)) {
                        t.status = update == TimerUpdateEnum.OPEN ? 1 : 0;
                    }
                }
            }
            s.save();
        }
        callback.onSuccess();
    }

    public void getTimerList(String taskName, String devId, TimerDeviceTypeEnum type, ITuyaDataCallback<TimerTask> callback) {
        TimerTask task = new TimerTask();
        task.timerTaskStatus = new TimerTaskStatus();
        task.timerTaskStatus.timerName = taskName;
        task.timerTaskStatus.open = true;
        task.timerList = new ArrayList<>();
        synchronized (s) {
            for (TimerRec t : s.data.timers) {
                if (!t.devId.equals(devId) || taskName != null && !taskName.equals(t.taskName)) {
                    continue;
                }
                Timer timer = new Timer();
                timer.timerId = t.id;
                timer.loops = t.loops;
                timer.open = t.status == 1;
                timer.appPush = t.appPush;
                timer.remark = t.aliasName;
                if (t.actions != null) {
                    JsonObject a = JsonParser.parseString(t.actions).getAsJsonObject();
                    timer.time = a.has("time") ? a.get("time").getAsString() : null;
                    timer.value = a.has("dps") ? a.get("dps").toString() : null;
                }
                task.timerList.add(timer);
            }
        }
        callback.onSuccess(task);
    }
}
