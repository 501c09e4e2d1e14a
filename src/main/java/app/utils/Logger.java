/*
 * Singleton logging facade with tag-and-message methods for debug, info and error, reached through
 * INSTANCE.
 */
package app.utils;

// Logging is disabled: all methods are no-ops.
public final class Logger {
   public static final Logger INSTANCE;

   private Logger() {
   }

   public final void logDebug( String tag,  Object message) {
   }

   public final void logInfo( String tag,  Object message) {
   }

   public final void logError( String tag,  Object message) {
   }

   static {
      Logger instance = new Logger();
      INSTANCE = instance;
   }
}
