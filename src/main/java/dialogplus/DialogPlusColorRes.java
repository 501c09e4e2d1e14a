/*
 * Fixed color resource ids for the dialog's overlay and card shadow.
 */
package dialogplus;

public final class DialogPlusColorRes {
	public static final int dialogplus_black_overlay = 2131099792;

	public static final int dialogplus_card_shadow = 2131099793;
}
