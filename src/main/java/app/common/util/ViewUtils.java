/*
 * Small setters for a view's selected state and its visibility, mapping false to GONE or to
 * INVISIBLE.
 */
package app.common.util;

import android.view.View;

public class ViewUtils {

    public static void setSelected(View view, boolean isSelected) {
        view.setSelected(isSelected);
    }

    public static void setVisibleOrGone(View view, boolean isVisible) {
        view.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public static void setVisibleOrInvisible(View view, boolean isVisible) {
        view.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
    }

}
