/*
 * Holds a default tag constant whose value is null.
 */
package modules.app.main;

public final class BindingConstants {
  public static final String defaultTag = null;
}
