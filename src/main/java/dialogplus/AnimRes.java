/*
 * Animation resource ids, as fixed integers, for fading in and out at the center and sliding in or
 * out at the top or bottom.
 */
package dialogplus;

public final class AnimRes {
  public static final int fade_in_center = 2130772000;
  public static final int fade_out_center = 2130772001;
  public static final int slide_in_bottom = 2130772007;
  public static final int slide_in_top = 2130772008;
  public static final int slide_out_bottom = 2130772009;
  public static final int slide_out_top = 2130772010;
}
