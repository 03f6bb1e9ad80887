/*
 * Static helpers around the RobotApi that the data-point transfer layer supplies. Three of them
 * turn device string codes for clean mode, start source and clean status into localized text.
 * Known codes map to resource strings, unknown codes come back unchanged, and null gives "". The
 * others pass calls straight to a given RobotApi with fixed extra arguments.
 */
package com.dorsarel.lib.livi.device.api;

import android.content.res.Resources;

import app.AppContext;
import app.bean.Command;
import app.bean.device.DeviceInfo;
import app.core.request.DpTransferProvider;
import app.res.StringResources;

import java.util.List;
import java.util.Map;

public final class SweeperUtils {
   /**
    * Looks up the implementation each call and casts it; a non-RobotApi result throws
    * ClassCastException.
    */
   public static RobotApi getSweeperApi() {
      return (RobotApi) DpTransferProvider.getDpTransfer().getImpl(2);
   }

   /**
    * The null check is needed because a switch on a null String throws. Codes must match exactly,
    * e.g. "auto" maps to the whole-clean text and an unlisted "x" comes back as "x".
    */
   public static String getModeName(RobotApi api, String mode) {
      if (mode != null) {
         Resources resources = AppContext.getApplication().getResources();
         int textRes;
         switch (mode) {
         case "auto":
            textRes = StringResources.a8_whole_clean_name;
            break;
         case "paint":
            textRes = StringResources.a8_delimit_zone_clean_name;
            break;
         case "select":
            textRes = StringResources.a8_select_zone_clean_name;
            break;
         case "part":
            textRes = StringResources.a8_spot_cleaning;
            break;
         default:
            return mode;
         }
         return resources.getString(textRes);
      }
      return "";
   }

   public static Map getLocationCleanData(RobotApi api, String mode, int x, int y, List points) {
      // Passes null as the last argument of locationClean.
      return api.locationClean(mode, x, y, points, null);
   }

   /**
    * True if the device is running per deviceIsRuning, or if includePinTo is set and isPinToing
    * holds. isPinToing is not called when the first check is true or includePinTo is false.
    */
   public static boolean isRunningOrPinning(RobotApi api, DeviceInfo device, boolean flag, boolean includePinTo) {
      return api.deviceIsRuning(device, flag) || includePinTo && api.isPinToing(device);
   }

   /**
    * Matching is case-sensitive: "breakpoint" here differs from "breakPoint" in
    * getCleanStatusName.
    */
   public static String getStartSourceName(RobotApi api, String source) {
      if (source != null) {
         Resources resources = AppContext.getApplication().getResources();
         int textRes;
         switch (source) {
         case "app":
            textRes = StringResources.a8_app_start_up;
            break;
         case "remoter":
            textRes = StringResources.a8_remoter_start_up;
            break;
         case "timer":
            textRes = StringResources.a8_timer_start_up;
            break;
         case "robot":
            textRes = StringResources.a8_robot_start_up;
            break;
         case "speaker":
            textRes = StringResources.a8_speaker_start_up;
            break;
         case "key":
            textRes = StringResources.a8_key_start_up;
            break;
         case "breakpoint":
            textRes = StringResources.a8_break_point;
            break;
         default:
            return source;
         }
         return resources.getString(textRes);
      }
      return "";
   }

   /**
    * Same lookup as getModeName; "breakPoint" must be camel-cased to match.
    */
   public static String getCleanStatusName(RobotApi api, String status) {
      if (status != null) {
         Resources resources = AppContext.getApplication().getResources();
         int textRes;
         switch (status) {
         case "complete":
            textRes = StringResources.a8_clean_complete;
            break;
         case "handleStop":
            textRes = StringResources.a8_clean_handle_stop;
            break;
         case "lowPower":
            textRes = StringResources.a8_clean_low_power_stop;
            break;
         case "abnormalStop":
            textRes = StringResources.a8_clean_abnormal_stop;
            break;
         case "breakPoint":
            textRes = StringResources.a8_clean_break_point;
            break;
         default:
            return status;
         }
         return resources.getString(textRes);
      }
      return "";
   }

   /**
    * Always tags the command with the source "app".
    */
   public static Command sendCleanModeFromApp(RobotApi api, String mode) {
      return api.sendCleanMode(mode, "app");
   }
}
