/*
 * message_multimedia (2131820548) sits one below message_text (2131820549).
 */
package app.ids;

public final class StringIds {
    public static final int message_multimedia = 2131820548;
    public static final int message_text = 2131820549;
}
