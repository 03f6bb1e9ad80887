/*
 * Polls the sweeper map for the bound device on the main looper and passes changed map bytes to
 * RobotApi.receivedMapData. bindDevice records the device and registers a foreground listener.
 * Patching then starts through onPatchTick, after enough ticks, or through scheduleMapCheck, after
 * enough delayed checks. startPatch marks the manager as started once, and start runs mapPathTask.
 * That task fetches data and reschedules itself 3 s after each result while deviceBound, running
 * and started all hold. Going to the background halts polling. Returning to the foreground
 * restarts it if started is still set, and endPatch or stop tear it down.
 */
package com.dorsarel.lib.livi.device.api;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.AppContext;
import app.base.lifecycle.ActivityStack;
import app.base.lifecycle.ActivityStateListener;
import app.bean.SweeperPathInfo;
import app.bean.device.DeviceInfo;
import app.core.callback.ResultCallback;
import app.core.request.ApiLog;
import app.core.request.DeviceControlProvider;
import app.core.request.LifeCallback;
import app.core.request.AppApiProvider;
import app.core.request.LogTarget;
import app.device.state.DeviceStore;
import app.device.state.SessionManager;
import lib.common.app.util.display.AppInfo;

import com.dorsarel.lib.livi.base.entity.keep.UserBean;

import java.util.Arrays;

public class MapPatchManager implements LogTarget {
   /**
    * Only carries the delayed mapCheckTask posts; reset clears it.
    */
   private Handler mainHandler = new Handler(Looper.getMainLooper());
   private boolean deviceBound;
   /**
    * Set once by startPatch and cleared only by endPatch. reset keeps it, so a return to the
    * foreground resumes polling.
    */
   private boolean started;
   private String deviceId;
   /**
    * Counts onPatchTick calls before the first start; calls 1 to 100 only increment it, and call
    * 101 starts the patch.
    */
   private int waitTicks;
   /**
    * mapCheckTask increments this while it is 0, 1 or 2 and not started. The fourth run, each from
    * a separate scheduleMapCheck, starts the patch.
    */
   private int checkCount;
   private boolean running;
   private String mapPath;
   /**
    * Guards against a second concurrent path or map request. A call made while it is set returns
    * without invoking its callback, so the mapPathTask chain that made that call does not
    * reschedule.
    */
   private boolean requesting;
   /**
    * Private copy of the last map forwarded, compared with each new response.
    */
   private byte[] lastMapBytes;
   /**
    * Created on the first start and used by mapPathTask; reset and going to the background clear
    * its queue.
    */
   private Handler handler;
   private Runnable mapCheckTask = new Runnable() {
      @Override
      public void run() {
         warn("checkGetMapRun");
         if (!started && checkCount <= 2) {
            checkCount++;
         } else {
            startPatch(2);
         }
      }
   };
   /**
    * Inside the lambda, this is the Runnable itself, so the repost repeats the task. The delay
    * counts from each result, not at a fixed rate, and the flags are checked again before
    * reposting.
    */
   private Runnable mapPathTask = new Runnable() {
      @Override
      public void run() {
         warn("getMapPathRun");
         if (deviceBound && running && started) {
            requestMapPath((status, msg, aBoolean) -> {
               if (deviceBound && running && started && handler != null) {
                  handler.postDelayed(this, 3000L);
               }
            });
         }
      }
   };
   /**
    * On going to the background, polling stops but started stays set; on returning to the
    * foreground, start() resumes only if started.
    */
   private ActivityStateListener deviceStateListener = new ActivityStateListener() {
      @Override
      public void onForegroundChanged(boolean foreground) {
         if (foreground) {
            if (started) {
               start();
            }
         } else {
            if (running) {
               running = false;
               handler.removeCallbacksAndMessages(null);
            }
         }

      }
   };

   /**
    * Source 1 means the tick path and 2 the check path; only the first call logs the start
    * remotely. Every call reaches start(), which does nothing if already running.
    */
   private void startPatch(int i) {
      if (!started) {
         started = true;
         infoObjects("LdsOssPatch Start ", i);

         UserBean userInfo = SessionManager.getInstance().getUser();

         String message =  "LdsOssPatch Start user:" + (userInfo != null ? userInfo.getUsername() : "null") + ", device:" + deviceId + ", src:" + i;
         AppApiProvider.getAppApi().addSpecialLog(message,  AppContext.getApplication().getPackageName(), AppInfo.getVersionName(AppContext.getApplication()), (status, msg, aBoolean) -> {

         });

      }
      start();
   }

   /**
    * The path is fetched once and cached until stop. If the flags drop before the path arrives,
    * the callback is never called and the chain ends.
    */
   private void requestMapPath(ResultCallback<Boolean> resultCallback) {
      String mapPath = this.mapPath;
      if (mapPath == null) {
         requestCurrentPath((i, s, sweeperPathInfo) -> {
            if (deviceBound && running) {
               if (started) {
                  if (sweeperPathInfo == null) {
                     info("getMapData obj == null");
                     resultCallback.onResult(i, s, false);
                  } else {
                     this.mapPath = sweeperPathInfo.getPath();
                     infoObjects("mapPath:", this.mapPath);
                     this.pushMapData(this.mapPath, resultCallback);
                  }
               }
            }
         });
      } else {
         this.pushMapData(mapPath, resultCallback);

      }
   }

   /**
    * Each precondition below that fails reports -2 with false. mapPathTask still receives that
    * result and keeps polling.
    */
   private void pushMapData(String mapPath, ResultCallback<Boolean> resultCallback) {
      if (requesting) {
         return;
      }

      String bucket = DeviceStore.getInstance().getDeviceName();
      if (bucket == null) {
         resultCallback.onResult(-2, "bucket == null", false);
         return;
      }

      DeviceInfo deviceData = DeviceStore.getInstance().getSelectedItem();
      if (deviceData == null) {
         resultCallback.onResult(-2, "deviceData == null", false);
         return;
      }

      if (!deviceData.isOnline()) {
         resultCallback.onResult(-2, "!deviceData.getOnline()", false);
         return;
      }

      if (!ActivityStack.getInstance().isVisible()) {
         resultCallback.onResult(-2, "!ActivityMng.getInstance().isForeground()", false);
         return;
      }

      requesting = true;
      DeviceControlProvider.getDeviceControlApi().getSweeperByteData(bucket, mapPath, false, (i, s, obj) -> {
            requesting = false;
            if (deviceBound && running) {
               if (started) {
                  // Forwards only while DeviceStore's current id still matches the bound device
                  // id.
                  if (obj != null && TextUtils.equals(DeviceStore.getInstance().getDeviceIp(), deviceId)) {
                     DeviceInfo currentDevice = DeviceStore.getInstance().findDeviceItem(deviceId);
                     if (currentDevice != null) {
                        boolean deviceIsRuning = SweeperUtils.getSweeperApi().deviceIsRuning(currentDevice, false);
                        boolean isEquals = lastMapBytes != null && Arrays.equals(lastMapBytes, obj);
                        // skip an unchanged map while the robot is running
                        if (!deviceIsRuning || !isEquals) {
                           if (!isEquals) {
                              warn("oldBytes = new byte[obj.length]");
                              // Stores a copy rather than the obj array.
                              byte[] oldBytes = new byte[obj.length];
                              lastMapBytes = oldBytes;
                              System.arraycopy(obj, 0, oldBytes, 0, obj.length);
                           }
                           SweeperUtils.getSweeperApi().receivedMapData(currentDevice, obj, false);
                        }
                     }
                  }
                  // Reports success whenever bytes arrived, even if an unchanged map was skipped.
                  resultCallback.onResult(i, s, obj != null);
               }
            }
      });
   }

   /**
    * Uses DeviceStore's current device id, not the bound deviceId field.
    */
   private void requestCurrentPath(ResultCallback<SweeperPathInfo> resultCallback) {
      if (requesting) {
         return;
      }

      String deviceId = DeviceStore.getInstance().getDeviceIp();
      if (deviceId == null) {
         resultCallback.onResult(-2, "deviceId == null", null);
         return;
      }

      requesting = true;

      DeviceControlProvider.getDeviceControlApi().getSweeperCurrentPath(deviceId, (status, msg, sweeperPathInfo) -> {
            requesting = false;
            resultCallback.onResult(status, msg, sweeperPathInfo);
      });
   }

   private MapPatchManager() {
   }

   private static volatile MapPatchManager instance;
   /**
    * Double-checked locking on the volatile field creates one instance.
    */
   public static MapPatchManager getInstance() {
      if (instance == null) {
         synchronized (MapPatchManager.class) {
            if (instance == null) {
               instance = new MapPatchManager();
            }
         }
      }

      return instance;
   }

   /**
    * Stops every pending post and clears the counters and running. started, mapPath and deviceId
    * are kept.
    */
   private void reset() {
      warn("reset");
      waitTicks = 0;
      checkCount = 0;
      mainHandler.removeCallbacksAndMessages(null);
      if (handler != null) {
         handler.removeCallbacksAndMessages(null);
      }
      running = false;
   }

   /**
    * A second call while running does nothing. The first poll runs at once on the calling thread.
    */
   public void start() {
      if (running) {
         return;
      }
      if (handler == null) {
         handler = new Handler(Looper.getMainLooper());
      }

      running = true;
      mapPathTask.run();
   }

   @Override
   public void onResponse(LifeCallback callback, String first, String second) {
      ApiLog.logResponse(this, callback, first, second);
   }

   /**
    * Each LogTarget method passes this instance and its arguments to an ApiLog call; info goes to
    * logError and warn to logInfo.
    */
   @Override
   public void info(String message) {
      ApiLog.logError(this, message);
   }

   @Override
   public void error(String first, String second, String third) {
      ApiLog.logError(this, first, second, third);
   }

   @Override
   public void infoObjects(Object... objects) {
      ApiLog.logInfoObjects(this, objects);
   }

   /**
    * Unbinds and drops the cached path, but started stays set; a later bind and tick then skip the
    * 100-tick wait.
    */
   public void stop() {
      deviceId = null;
      deviceBound = false;
      reset();
      ActivityStack.getInstance().removeListener(deviceStateListener);
      mapPath = null;
   }

   @Override
   public void warn(String message) {
      ApiLog.logInfo(this, message);
   }

   @Override
   public void warnObjects(Object... objects) {
      ApiLog.logDump(this, objects);
   }

   /**
    * Each call posts one mapCheckTask run 5 s later, only while bound and not running.
    */
   public void scheduleMapCheck() {
      this.warn("getMap");
      if (deviceBound) {
         if (!running) {
            mainHandler.postDelayed(mapCheckTask, 5000L);
         }
      }
   }

   public void bindDevice(String deviceId) {
      this.deviceId = deviceId;
      deviceBound = true;
      ActivityStack.getInstance().addListener(deviceStateListener);
   }

   @Override
   public void dump(Object... objects) {
      ApiLog.logErrorObjects(this, objects);
   }

   public void onPatchTick() {
      if (deviceBound && !running) {
         if (!started) {
            int ticks = waitTicks;
            if (ticks < 100) {
               waitTicks = ticks + 1;
               return;
            }
         }
         startPatch(1);
      }
   }

   public boolean isStarted() {
      return this.started;
   }

   /**
    * Always halts polling; the end log and the clearing of started happen only if the patch had
    * started.
    */
   public void endPatch() {
      this.reset();
      if (this.started) {
         UserBean userInfo = SessionManager.getInstance().getUser();
         String message =  "LdsOssPatch End user:" + (userInfo != null ? userInfo.getUsername() : "null") + ", device:" + deviceId;
         AppApiProvider.getAppApi().addSpecialLog(message, AppContext.getApplication().getPackageName(), AppInfo.getVersionName(AppContext.getApplication()), (status, msg, result) -> {});

         started = false;
      }

   }

   @Override
   public String getTag() {
      return "LdsOssPatch==>------>";
   }
}
