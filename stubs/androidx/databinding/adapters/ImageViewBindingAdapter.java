/*
 * Replacement of androidx.databinding.adapters.ImageViewBindingAdapter (databinding-adapters, not
 * served by the registry), written for this app: android:src set from a binding as a Drawable.
 */
package androidx.databinding.adapters;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class ImageViewBindingAdapter {
    private ImageViewBindingAdapter() {
    }

    public static void setImageDrawable(ImageView imageView, Drawable drawable) {
        imageView.setImageDrawable(drawable);
    }
}
