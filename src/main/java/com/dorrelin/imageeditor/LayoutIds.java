package com.dorrelin.imageeditor;

/**
 * Layout resource ids. Each value is pinned to its name in res/values/public.xml,
 * once the layout file exists (until then the pin is listed there in a comment).
 */
public final class LayoutIds {
    public static final int row_editing_tools = 0x7f0d0118;
}
