/*
 * Closed set of display durations: the private constructor lets only nested subclasses exist, and
 * Long is a singleton whose value is 1.
 */
package app.utils;

public abstract class Duration {
   private final int value;

   private Duration(int value) {
      this.value = value;
   }

   public final int getValue() {
      return this.value;
   }

   public static final class Long extends Duration {
       public static final Long INSTANCE;

      private Long() {
         super(1);
      }

      static {
          Long instance = new Long();
         INSTANCE = instance;
      }
   }
}
