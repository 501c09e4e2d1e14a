package app.databinding;

/**
 * Layout resource ids. Each value is pinned to its name in res/values/public.xml,
 * once the layout file exists (until then the pin is listed there in a comment).
 */
public final class CurrencyItem {
    public static final int activity_cortar_video = 0x7f0d00a0;
    public static final int dialog_close_ticket = 0x7f0d00b8;
    public static final int dialog_close_ticket_page_1 = 0x7f0d00b9;
    public static final int dialog_close_ticket_page_2 = 0x7f0d00ba;
}
