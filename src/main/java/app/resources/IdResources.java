/*
 * Declares integer resource identifiers as public static final fields so code can name them
 * instead of writing the raw numbers.
 */
package app.resources;

/**
 * Each field is a compile-time constant, so the Java compiler copies its value into every class
 * that reads it. Changing a value here does not affect already compiled callers until they are
 * rebuilt.
 */
public final class IdResources {
    public static final int activity_main_drawer = 2131623936;
    public static final int add_payment_method = 2131623937;
    public static final int issues_list = 2131623946;
    public static final int leccion_for_result = 2131623947;
    public static final int main = 2131623948;
    public static final int main_debug = 2131623949;
    public static final int menu_chat = 2131623950;
    public static final int menu_chat_share = 2131623951;
    public static final int menu_dashboard = 2131623952;
    public static final int menu_search = 2131623953;
    public static final int payment_auth_web_view_menu = 2131623956;
    public static final int perfil = 2131623957;
    public static final int room_admin = 2131623958;
    public static final int room_client = 2131623959;
    public static final int videocall_admin = 2131623960;
    public static final int videocall_client = 2131623961;
    public static final int web_view_activity = 2131623962;
}
