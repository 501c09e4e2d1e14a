package com.dorrelin.imageeditor;

/**
 * String resource ids. Each value is pinned to its name in res/values/public.xml.
 */
public final class StringIds {
    public static final int label_brush = 0x7f12007a;
    public static final int label_emoji = 0x7f12007b;
    public static final int label_eraser = 0x7f12007c;
    public static final int label_filter = 0x7f12007d;
    public static final int label_sticker = 0x7f12007e;
    public static final int label_text = 0x7f12007f;
}
