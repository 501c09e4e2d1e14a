/*
 * Holds six int constants. The four room_ and videocall_ values are consecutive, 2131623958 to
 * 2131623961.
 */
package app.ids;

public final class IdResources {

    public static final int room_admin = 2131623958;
    public static final int room_client = 2131623959;
    public static final int videocall_admin = 2131623960;

    public static final int videocall_client = 2131623961;

    public static final int menu_search = 2131623953;
    public static final int issues_list = 2131623946;
}
