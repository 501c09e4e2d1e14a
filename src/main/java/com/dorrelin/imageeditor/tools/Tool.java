/*
 * Editing tools a row can stand for; the adapter compares them by identity.
 */
package com.dorrelin.imageeditor.tools;

public enum  Tool {
    BRUSH,
    TEXT,
    ERASER,
    FILTER,
    EMOJI,
    STICKER,
}
