package app.main.android;

/**
 * Layout resource ids. Each value is pinned to its name in res/values/public.xml,
 * once the layout file exists (until then the pin is listed there in a comment).
 */
public final class Layouts {
    public static final int fragment_content_leccion = 0x7f0d00cc;
    public static final int fragment_frame_layout = 0x7f0d00d3;
    public static final int fragment_master_detail = 0x7f0d00dc;
    public static final int view_holder_leccion_detail = 0x7f0d0120;
}
