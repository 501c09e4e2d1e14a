/*
 * Singleton that keeps at most one toast on screen. Each call cancels the previous toast and, when
 * the message is not null, shows a new one using the Duration's value; Long's value of 1 matches
 * Toast.LENGTH_LONG.
 */
package app.utils;

import android.content.Context;
import android.widget.Toast;

public final class ToastUtils {
   public static final ToastUtils INSTANCE;
   private static Toast currentToast;

   private ToastUtils() {
   }

   public final void showToast( Context context,  String message, Duration duration) {
      if (currentToast != null) {
         Toast previousToast = currentToast;
         previousToast.cancel();
      }

      if (message != null) {
         Toast toast = Toast.makeText(context, message, duration.getValue());
         currentToast = toast;
         toast.show();
      }

   }

   static {
      ToastUtils instance = new ToastUtils();
      INSTANCE = instance;
   }
}
