/*
 * Converts and labels length and area values for three unit systems (0 square meters, 1 feet, 2
 * ping) and picks the active one. getUnits lazily builds one shared instance per type, and
 * getCurrent indexes into that list. Each instance converts a metric value by its unitType and
 * fetches the matching label string from the application resources.
 */
package com.dorsarel.lib.livi.device.api;

import app.AppContext;
import app.device.state.DeviceStore;
import app.res.StringResources;

import java.util.ArrayList;
import java.util.List;

public class AreaUnit {
   /**
    * 0 is metric, 1 is feet and 2 is ping. The switches treat any other value as 0, and the length
    * methods treat every value but 1 as meters.
    */
   private int unitType;

   /**
    * Filled on the first getUnits call; the position of each entry equals its unitType, which
    * getCurrent relies on.
    */
   public static List<AreaUnit> units;

   public AreaUnit(int unitType) {
      this.unitType = unitType;
   }

   /**
    * Scales by 10, rounds, then divides by 10 to keep one decimal; for example 2.0 m with type 1
    * gives 20 × 3.28083 = 65.6, rounded to 66, which returns 6.6. Type 2 keeps meters.
    */
   public float convertLength(float value) {
      float _value = value * 10;
      if (unitType == 1) {
         _value = _value * 3.28083F;
      }
      return Math.round(_value) / 10f;
   }

   public static List<AreaUnit> getUnits() {
      if (units == null) {
         units = new ArrayList<AreaUnit>();
         units.add(new AreaUnit(0));
         units.add(new AreaUnit(1));
         units.add(new AreaUnit(2));
      }
      return units;
   }

   public int getUnitType() {
      return this.unitType;
   }

   /**
    * Appends the label with no space between, e.g. 100 m² as type 1 gives "1076" plus the ft²
    * string.
    */
   public String formatValue(int value) {
      int _value = this.convertArea(value);
      return _value + this.getAreaUnit();
   }

   /**
    * The int cast truncates: 100 m² gives 1076 for type 1 (from 1076.4) and 30 for type 2 (from
    * 30.25).
    */
   public int convertArea(int value) {
      int converted;
      switch(this.unitType) {
      case 1:
         converted = (int)((float)value * 10.764F);
         break;
      case 2:
         converted = (int)((float)value * 0.3025F);
         break;
      default:
         converted = value;
      }

      return converted;
   }

   public String getLengthUnit() {
      int text = this.unitType == 1 ? StringResources.a8_unit_foot_ft : StringResources.a8_unit_meter;
      return AppContext.getApplication().getResources().getString(text);
   }

   public String getAreaUnit() {
      int text;
      switch(this.unitType) {
      case 1:
         text = StringResources.a8_unit_foot_ft2;
         break;
      case 2:
         text = StringResources.a8_unit_ping;
         break;
      default:
         text = StringResources.a8_unit_square_meter;
      }

      return AppContext.getApplication().getResources().getString(text);
   }

   @Override
   public String toString() {
      int text;
      switch(this.unitType) {
      case 1:
         text = StringResources.a8_foot_ft;
         break;
      case 2:
         text = StringResources.a8_ping;
         break;
      default:
         text = StringResources.a8_square_meter;
      }

      return AppContext.getApplication().getResources().getString(text);
   }

   /**
    * The index comes from DeviceStore.getDeviceVersion(); anything outside 0..2 falls back to
    * metric.
    */
   public static AreaUnit getCurrent() {
      int index = DeviceStore.getInstance().getDeviceVersion();
      if (index < 0 || index > 2) {
         index = 0;
      }
      return getUnits().get(index);
   }
}
