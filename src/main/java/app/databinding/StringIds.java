/*
 * Holds three int constants whose values run consecutively, 2131820547 to 2131820549, in name
 * order.
 */
package app.databinding;

public final class StringIds {
  public static final int keystore = 2131820547;

  public static final int message_multimedia = 2131820548;

  public static final int message_text = 2131820549;
}
