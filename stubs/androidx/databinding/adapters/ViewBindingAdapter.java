/*
 * Replacement of androidx.databinding.adapters.ViewBindingAdapter (databinding-adapters, not
 * served by the registry), written for this app: android:background set from a binding.
 */
package androidx.databinding.adapters;

import android.graphics.drawable.Drawable;
import android.view.View;

public class ViewBindingAdapter {
    private ViewBindingAdapter() {
    }

    public static void setBackground(View view, Drawable drawable) {
        view.setBackground(drawable);
    }
}
