/*
 * Holds two public integer constants for the place picker package.
 */
package app.ui.placepicker;

public class Constants {

  public static final int FIRST_CODE = 29;

  public static final int SECOND_CODE = 91;

}
