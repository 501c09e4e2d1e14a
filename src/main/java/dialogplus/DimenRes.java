/*
 * Fixed dimension resource id for the dialog's default center margin.
 */
package dialogplus;

public final class DimenRes {
	public static final int dialogplus_default_center_margin=2131165354;
}
