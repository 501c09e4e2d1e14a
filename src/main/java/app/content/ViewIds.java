/*
 * Names eight fixed int values as compile-time constants that are copied into readers at build
 * time; the values rise with the names' order, from 2131623940 to 2131623961.
 */
package app.content;

public final class ViewIds {
    public static final int calendar = 2131623940;
    public static final int issues_list = 2131623946;
    public static final int menu_search = 2131623953;
    public static final int menu_video_activity = 2131623954;
    public static final int room_admin = 2131623958;
    public static final int room_client = 2131623959;
    public static final int videocall_admin = 2131623960;
    public static final int videocall_client = 2131623961;
}
