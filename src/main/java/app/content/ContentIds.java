package app.content;

/**
 * Layout resource ids. Each value is pinned to its name in res/values/public.xml,
 * once the layout file exists (until then the pin is listed there in a comment).
 */
public final class ContentIds {
    public static final int activity_calendar = 0x7f0d009d;
    public static final int activity_video_call = 0x7f0d00af;
    public static final int content_buttons = 0x7f0d00b1;
    public static final int content_toolbar_message = 0x7f0d00b5;
    public static final int content_twilio_view = 0x7f0d00b6;
}
