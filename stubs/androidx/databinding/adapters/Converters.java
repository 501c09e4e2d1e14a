/*
 * Replacement of androidx.databinding.adapters.Converters (databinding-adapters, not served by the
 * registry), written for this app: turns a colour bound to a Drawable attribute into a Drawable.
 */
package androidx.databinding.adapters;

import android.graphics.drawable.ColorDrawable;

public class Converters {
    private Converters() {
    }

    public static ColorDrawable convertColorToDrawable(int color) {
        return new ColorDrawable(color);
    }
}
