/*
 * Singleton that reads the application's manifest meta-data bundle through PackageManager and
 * rethrows any failure unchecked.
 */
package app.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public final class ManifestMetaData {
   public static final ManifestMetaData INSTANCE;

   private ManifestMetaData() {
   }

   public final Bundle getMetaData( Context context) {
      Bundle metaData;
      try {
         PackageManager pm = context.getPackageManager();
         // Flag 128 is PackageManager.GET_META_DATA, without which metaData is not filled; it is
         // still null when the manifest declares no meta-data.
         Bundle bundle = pm.getApplicationInfo(context.getPackageName(), 128).metaData;
         metaData = bundle;
      } catch (Throwable throwable) {
         // rethrow never returns; the throw keyword here only lets the compiler treat metaData as
         // assigned below.
         throw rethrow(throwable);
      }

      return metaData;
   }

   // Rethrows checked exceptions unchanged without declaring them
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
      throw (T) throwable;
   }

   static {
      ManifestMetaData instance = new ManifestMetaData();
      INSTANCE = instance;
   }
}
