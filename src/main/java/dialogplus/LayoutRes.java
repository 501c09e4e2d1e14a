/*
 * Fixed layout resource ids for the dialog's base container and its grid, list and view bodies.
 */
package dialogplus;

public final class LayoutRes {

	public static final int base_container = 2131558484;

	public static final int dialog_grid = 2131558545;

	public static final int dialog_list = 2131558548;

	public static final int dialog_view = 2131558556;
}
