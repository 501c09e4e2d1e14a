/*
 * Holds a flat table of public static final int constants that callers read by field name, with no
 * methods and no state besides these values. Most fields get a literal in their declaration, which
 * makes them compile-time constants that javac copies into every class reading them. Four are
 * blank finals, assigned in the static block at the end, so readers fetch those from this class at
 * run time, after class initialization. Values rise in declaration order and none repeats, and
 * this includes the four set in the static block.
 */
package app.res;

/**
 * Color resource ids.
 */
public final class Colors {
        /**
         * This is the smallest value in the class. Because the initializer is a literal, other
         * classes hold their own copy of 2131099648 fixed when they were compiled. A change here
         * reaches them only after they are recompiled too.
         */
        public static final int abc_background_cache_hint_selector_material_dark =
                2131099648;
        /**
         * The declaration is split over two lines only for width. Its value is one above the
         * previous field: 2131099648 + 1 = 2131099649.
         */
        public static final int abc_background_cache_hint_selector_material_light =
                2131099649;
        public static final int abc_btn_colored_borderless_text_material = 2131099650;
        public static final int abc_btn_colored_text_material             = 2131099651;
        /**
         * The values step from 2131099652 here to 2131099655 on the next line. They are sorted but
         * not contiguous, so neighbouring names do not imply neighbouring numbers.
         */
        public static final int abc_color_highlight_material              = 2131099652;
        public static final int abc_hint_foreground_material_dark         = 2131099655;
        public static final int abc_hint_foreground_material_light        = 2131099656;
        public static final int abc_primary_text_disable_only_material_dark = 2131099657;
        public static final int abc_primary_text_disable_only_material_light = 2131099658;
        public static final int abc_primary_text_material_dark            = 2131099659;
        public static final int abc_primary_text_material_light           = 2131099660;
        public static final int abc_search_url_text                       = 2131099661;
        public static final int abc_search_url_text_normal                = 2131099662;
        public static final int abc_search_url_text_pressed               = 2131099663;
        public static final int abc_search_url_text_selected              = 2131099664;
        public static final int abc_secondary_text_material_dark          = 2131099665;
        public static final int abc_secondary_text_material_light         = 2131099666;
        public static final int abc_tint_btn_checkable                    = 2131099667;
        public static final int abc_tint_default                          = 2131099668;
        public static final int abc_tint_edittext                         = 2131099669;
        public static final int abc_tint_seek_thumb                       = 2131099670;
        public static final int abc_tint_spinner                          = 2131099671;
        public static final int abc_tint_switch_track                     = 2131099672;
        /**
         * Another step: 2131099672 on the line above to 2131099674 here. Any new value must avoid
         * every number already listed, not just the numbers next to it.
         */
        public static final int accent_material_dark                      = 2131099674;
        public static final int accent_material_light                     = 2131099675;
        public static final int background_floating_material_dark         = 2131099683;
        public static final int background_floating_material_light        = 2131099684;
        public static final int background_material_dark                  = 2131099685;
        public static final int background_material_light                 = 2131099686;
        /**
         * This is a blank final with no initializer, so it is not a compile-time constant. The
         * static block must assign it exactly once or compilation fails. For the same reason it
         * cannot be a switch case label or an annotation value, unlike the literal fields around
         * it.
         */
        public static final int background_progress_color;
        /**
         * 2131099688 directly follows the 2131099687 that the static block gives
         * background_progress_color. This keeps value order in step with declaration order.
         */
        public static final int background_video_color                    = 2131099688;
        public static final int black_translucent = 2131099691;
        public static final int bright_foreground_disabled_material_dark  = 2131099705;
        public static final int bright_foreground_disabled_material_light = 2131099706;
        public static final int bright_foreground_inverse_material_dark   = 2131099707;
        public static final int bright_foreground_inverse_material_light  = 2131099708;
        public static final int bright_foreground_material_dark           = 2131099709;
        public static final int bright_foreground_material_light          = 2131099710;
        public static final int button_material_dark                      = 2131099717;
        public static final int button_material_light                     = 2131099718;
        public static final int colorPrimary                              = 2131099734;
        public static final int dim_foreground_disabled_material_dark     = 2131099794;
        public static final int dim_foreground_disabled_material_light    = 2131099795;
        public static final int dim_foreground_material_dark              = 2131099796;
        public static final int dim_foreground_material_light             = 2131099797;
        public static final int error_color_material_dark                 = 2131099800;
        public static final int error_color_material_light                = 2131099801;
        public static final int foreground_material_dark                  = 2131099805;
        public static final int foreground_material_light                 = 2131099806;
        public static final int highlighted_text_material_dark            = 2131099818;
        public static final int highlighted_text_material_light           = 2131099819;
        public static final int line_button                               = 2131099827;
        /**
         * This blank final gets 2131099828 in the static block, one above line_button's 2131099827
         * on the line before. Readers load it at run time instead of holding a copied value.
         */
        public static final int line_color;
        public static final int material_blue_grey_800                    = 2131099853;
        public static final int material_blue_grey_900                    = 2131099854;
        public static final int material_blue_grey_950                    = 2131099855;
        public static final int material_deep_teal_200                    = 2131099909;
        public static final int material_deep_teal_500                    = 2131099910;
        public static final int material_grey_100                         = 2131099925;
        public static final int material_grey_300                         = 2131099927;
        public static final int material_grey_50                          = 2131099929;
        public static final int material_grey_600                         = 2131099931;
        public static final int material_grey_800                         = 2131099933;
        public static final int material_grey_850                         = 2131099934;
        public static final int material_grey_900                         = 2131099935;
        /**
         * The sequence steps from 2131099935 to 2131100167, a gap of 232. Sorting holds across the
         * jump, but contiguity does not.
         */
        public static final int notification_action_color_filter          = 2131100167;
        public static final int notification_icon_bg_color                = 2131100168;
        public static final int primary_dark_material_dark                = 2131100192;
        public static final int primary_dark_material_light               = 2131100193;
        public static final int primary_material_dark                     = 2131100195;
        public static final int primary_material_light                    = 2131100196;
        public static final int primary_text_default_material_dark        = 2131100198;
        public static final int primary_text_default_material_light       = 2131100199;
        public static final int primary_text_disabled_material_dark       = 2131100200;
        public static final int primary_text_disabled_material_light      = 2131100201;
        /**
         * This blank final is assigned 2131100202 in the static block, right after
         * primary_text_disabled_material_light's 2131100201. Like the other three, it cannot
         * appear in a constant expression.
         */
        public static final int progress_color;
        public static final int ripple_material_dark                      = 2131100557;
        public static final int ripple_material_light                     = 2131100558;
        public static final int secondary_text_default_material_dark      = 2131100562;
        public static final int secondary_text_default_material_light     = 2131100563;
        public static final int secondary_text_disabled_material_dark     = 2131100564;
        public static final int secondary_text_disabled_material_light    = 2131100565;
        /**
         * This blank final is assigned 2131100566 below, one above
         * secondary_text_disabled_material_light's 2131100565. It sits before the switch_thumb
         * values, which start at 2131100631.
         */
        public static final int shadow_color;
        public static final int switch_thumb_disabled_material_dark       = 2131100631;
        public static final int switch_thumb_disabled_material_light      = 2131100632;
        public static final int switch_thumb_material_dark                = 2131100633;
        public static final int switch_thumb_material_light               = 2131100634;
        public static final int switch_thumb_normal_material_dark         = 2131100635;
        public static final int switch_thumb_normal_material_light        = 2131100636;
        public static final int tooltip_background_dark                   = 2131100640;
        /**
         * This is the last and largest value in the class, 2131100641.
         */
        public static final int tooltip_background_light                  = 2131100641;

    static {
        // These assignments run once, during class initialization, before any code can read the
        // four fields. Each one gives a blank final declared above its only value, and each value
        // fits the ascending sequence at that field's declared position.
        background_progress_color = 2131099687;
        // 2131099828 sits between line_button (2131099827) and material_blue_grey_800
        // (2131099853).
        line_color = 2131099828;
        // 2131100202 falls between 2131100201 and ripple_material_dark's 2131100557.
        progress_color = 2131100202;
        // 2131100566 closes the secondary_text run that ends at 2131100565.
        shadow_color = 2131100566;
    }
}
