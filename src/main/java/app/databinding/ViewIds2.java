/*
 * Holds seven int constants ascending in name order, with breaks: issues_list is 2131623946 but
 * menu_search 2131623953.
 */
package app.databinding;

public final class ViewIds2 {
  public static final int enviar_video = 2131623945;

  public static final int issues_list = 2131623946;

  public static final int menu_search = 2131623953;

  public static final int room_admin = 2131623958;

  public static final int room_client = 2131623959;

  public static final int videocall_admin = 2131623960;

  public static final int videocall_client = 2131623961;
}
