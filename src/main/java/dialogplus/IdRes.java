/*
 * Fixed view ids for the dialog layout's containers and list; DialogListHolder looks up the
 * outermost container and the list by these ids.
 */
package dialogplus;

public final class IdRes {
	public static final int dialogplus_content_container = 2131362346;

	public static final int dialogplus_footer_container = 2131362347;

	public static final int dialogplus_header_container = 2131362348;

	public static final int dialogplus_list = 2131362349;

	public static final int dialogplus_outmost_container = 2131362350;

	public static final int dialogplus_view_container = 2131362351;
}
