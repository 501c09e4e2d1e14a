/*
 * Holds three int constants with the consecutive values 2131689474 to 2131689476.
 */
package app.ids;

public final class MipmapIds {
    public static final int ic_user_default = 2131689474;
    public static final int ic_user_default_foreground = 2131689475;
    public static final int ic_user_default_round = 2131689476;
}
