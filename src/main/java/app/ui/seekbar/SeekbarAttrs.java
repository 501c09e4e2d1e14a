/*
 * Two lookup tables of int constants for a single-thumb seekbar and a range seekbar. Each table
 * has a run of named index constants and an int array. Every index is the position, in that array,
 * of the entry named by the index constant's suffix. The values in each array rise strictly, and
 * the indices follow the alphabetical order of the suffixes. So any new entry must go in its
 * sorted place, and every later index, plus the array, must shift together. Entries whose suffix
 * appears in both tables hold the same value in both arrays.
 */
package app.ui.seekbar;

/**
 * Holds only static constants and is final, so it is never meant to be subclassed.
 */
public final class SeekbarAttrs {
    /**
     * Range table indices run 0 to 29, one for each of the 30 array entries. The left and right
     * thumbs each get their own color, pressed color, image and pressed image.
     */
    public static final int CrystalRangeSeekbar_bar_color = 0;
    public static final int CrystalRangeSeekbar_bar_color_mode = 1;
    public static final int CrystalRangeSeekbar_bar_gradient_end = 2;
    public static final int CrystalRangeSeekbar_bar_gradient_start = 3;
    public static final int CrystalRangeSeekbar_bar_height = 4;
    public static final int CrystalRangeSeekbar_bar_highlight_color = 5;
    public static final int CrystalRangeSeekbar_bar_highlight_color_mode = 6;
    public static final int CrystalRangeSeekbar_bar_highlight_gradient_end = 7;
    public static final int CrystalRangeSeekbar_bar_highlight_gradient_start = 8;
    public static final int CrystalRangeSeekbar_corner_radius = 9;
    public static final int CrystalRangeSeekbar_data_type = 10;
    public static final int CrystalRangeSeekbar_fix_gap = 11;
    public static final int CrystalRangeSeekbar_gap = 12;
    public static final int CrystalRangeSeekbar_left_thumb_color = 13;
    public static final int CrystalRangeSeekbar_left_thumb_color_pressed = 14;
    public static final int CrystalRangeSeekbar_left_thumb_image = 15;
    public static final int CrystalRangeSeekbar_left_thumb_image_pressed = 16;
    /**
     * From max_gap on, the range indices sit four places higher than in the single table, because
     * the four left_thumb entries come before them alphabetically.
     */
    public static final int CrystalRangeSeekbar_max_gap = 17;
    public static final int CrystalRangeSeekbar_max_start_value = 18;
    public static final int CrystalRangeSeekbar_max_value = 19;
    public static final int CrystalRangeSeekbar_min_start_value = 20;
    public static final int CrystalRangeSeekbar_min_value = 21;
    public static final int CrystalRangeSeekbar_position = 22;
    public static final int CrystalRangeSeekbar_right_thumb_color = 23;
    public static final int CrystalRangeSeekbar_right_thumb_color_pressed = 24;
    public static final int CrystalRangeSeekbar_right_thumb_image = 25;
    public static final int CrystalRangeSeekbar_right_thumb_image_pressed = 26;
    public static final int CrystalRangeSeekbar_seek_bar_touch_enabled = 27;
    public static final int CrystalRangeSeekbar_steps = 28;
    public static final int CrystalRangeSeekbar_thumb_diameter = 29;
    /**
     * Lookup is by index, so CrystalRangeSeekbar[CrystalRangeSeekbar_gap] is entry 12. Removing an
     * element here without renumbering would make every later constant point at its neighbour.
     */
    public static final int[] CrystalRangeSeekbar = new int[]{2130968663, 2130968664, 2130968665, 2130968666, 2130968667, 2130968668, 2130968669, 2130968670, 2130968671, 2130968860,
            2130968914, 2130969023, 2130969062, 2130969218, 2130969219, 2130969220, 2130969221, 2130969292, 2130969293, 2130969294, 2130969309, 2130969310, 2130969398, 2130969452,
            2130969453, 2130969454, 2130969455, 2130969476, 2130969536, 2130969639};
    /**
     * Single-thumb indices run 0 to 25, matching the 26 entries below. The first thirteen,
     * bar_color through gap, have the same positions and values as in the range table.
     */
    public static final int CrystalSeekbar_bar_color = 0;
    public static final int CrystalSeekbar_bar_color_mode = 1;
    public static final int CrystalSeekbar_bar_gradient_end = 2;
    public static final int CrystalSeekbar_bar_gradient_start = 3;
    public static final int CrystalSeekbar_bar_height = 4;
    public static final int CrystalSeekbar_bar_highlight_color = 5;
    public static final int CrystalSeekbar_bar_highlight_color_mode = 6;
    public static final int CrystalSeekbar_bar_highlight_gradient_end = 7;
    public static final int CrystalSeekbar_bar_highlight_gradient_start = 8;
    public static final int CrystalSeekbar_corner_radius = 9;
    public static final int CrystalSeekbar_data_type = 10;
    public static final int CrystalSeekbar_fix_gap = 11;
    public static final int CrystalSeekbar_gap = 12;
    public static final int CrystalSeekbar_max_gap = 13;
    public static final int CrystalSeekbar_max_start_value = 14;
    public static final int CrystalSeekbar_max_value = 15;
    public static final int CrystalSeekbar_min_start_value = 16;
    public static final int CrystalSeekbar_min_value = 17;
    public static final int CrystalSeekbar_position = 18;
    public static final int CrystalSeekbar_seek_bar_touch_enabled = 19;
    public static final int CrystalSeekbar_steps = 20;
    /**
     * The single thumb's four entries sort after steps, so they take 21, 22, 24 and 25, with
     * thumb_diameter at 23 between them.
     */
    public static final int CrystalSeekbar_thumb_color = 21;
    public static final int CrystalSeekbar_thumb_color_pressed = 22;
    public static final int CrystalSeekbar_thumb_diameter = 23;
    public static final int CrystalSeekbar_thumb_image = 24;
    public static final int CrystalSeekbar_thumb_image_pressed = 25;
    /**
     * For example, steps is entry 20 here and entry 28 in the range array, yet both positions hold
     * the same value.
     */
    public static final int[] CrystalSeekbar = new int[]{2130968663, 2130968664, 2130968665, 2130968666, 2130968667, 2130968668, 2130968669, 2130968670, 2130968671, 2130968860,
            2130968914, 2130969023, 2130969062, 2130969292, 2130969293, 2130969294, 2130969309, 2130969310, 2130969398, 2130969476, 2130969536, 2130969637, 2130969638, 2130969639,
            2130969640, 2130969641};
}
