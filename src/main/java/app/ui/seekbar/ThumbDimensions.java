/*
 * Four fixed int constants for thumb height and width, in plain and bubble variants.
 */
package app.ui.seekbar;

public final class ThumbDimensions {
    public static final int bubble_thumb_height = 2131165272;
    public static final int bubble_thumb_width = 2131165273;
    public static final int thumb_height = 2131165776;
    public static final int thumb_width = 2131165777;
}
