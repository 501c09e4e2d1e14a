/*
 * Typed wrapper over one private SharedPreferences file that holds the device latitude and
 * longitude as floats. getValue picks the getter from the requested primitive class. putValue
 * picks the putter from the value's runtime type and writes with apply.
 */
package app.utils;

import android.content.Context;
import android.content.SharedPreferences;

import kotlin.jvm.internal.Intrinsics;

public final class Preferences {
   private final SharedPreferences prefs;

   /**
    * Only primitive class objects such as float.class match, so boxed Float.class falls through to
    * null. Missing keys yield "", false, 0.0 or -1 for int and long.
    */
   private  <T> T getValue( String desc, Class<T> kl) {
        return Intrinsics.areEqual(kl, String.class)? (T) prefs.getString(desc, ""):
                (Intrinsics.areEqual(kl, boolean.class) ? (T) Boolean.valueOf(prefs.getBoolean(desc, false)) :
                        (Intrinsics.areEqual(kl, float.class) ? (T) Float.valueOf(prefs.getFloat(desc, 0.0F)) :
                                (Intrinsics.areEqual(kl, double.class) ? (T) Float.valueOf(prefs.getFloat(desc, 0.0F)) :
                                        (Intrinsics.areEqual(kl, int.class) ? (T) Integer.valueOf(prefs.getInt(desc, -1)) :
                                                (Intrinsics.areEqual(kl, long.class) ? (T) Long.valueOf(prefs.getLong(desc, -1L)) : null)))));
    }

   /**
    * A value of any other type writes nothing, though apply still runs.
    */
   private final  <T> void putValue( String desc, T value) {
      SharedPreferences.Editor editor = prefs.edit();
      if (value instanceof String) {
         editor.putString(desc, (String)value);
      } else if (value instanceof Boolean) {
         editor.putBoolean(desc, (Boolean)value);
      } else if (value instanceof Float) {
         editor.putFloat(desc, ((Number)value).floatValue());
      } else if (value instanceof Double) {
         editor.putFloat(desc, (float)((Number)value).doubleValue());
      } else if (value instanceof Integer) {
         editor.putInt(desc, ((Number)value).intValue());
      } else if (value instanceof Long) {
         editor.putLong(desc, ((Number)value).longValue());
      }

      // apply updates the in-memory store at once and writes to disk in the background, so a
      // following read already sees the new value.
      editor.apply();
   }

   public final float getDeviceLatitude() {
      // Float.TYPE is float.class, so this reads with getFloat and returns 0.0 before any latitude
      // is saved.
      return ((Number)this.getValue("kfc_device_latitude", Float.TYPE)).floatValue();
   }

   public final float getDeviceLongitude() {
      return ((Number)this.getValue("kfc_device_longitude", Float.TYPE)).floatValue();
   }

   public final void setDeviceLatitude(final  float latitude) {
      // Stored with putFloat, keeping about seven significant digits, so 51.507351 reads back as
      // roughly 51.50735.
      this.putValue("kfc_device_latitude", latitude);
   }

   public final void setDeviceLongitude(final  float longitude) {
      this.putValue("kfc_device_longitude", longitude);
   }

   public Preferences(Context context) {
      super();

      SharedPreferences preferences = context.getSharedPreferences("KFCSharedPreferences", Context.MODE_PRIVATE);
      this.prefs = preferences;
   }
}
