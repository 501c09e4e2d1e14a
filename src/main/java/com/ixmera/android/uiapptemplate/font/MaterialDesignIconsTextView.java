/*
 * Text view that draws its text with an icon font loaded from the app assets, so the characters in
 * its text render as glyphs of that font. The typeface is created on first use and cached in a
 * static field shared by every instance.
 */
package com.ixmera.android.uiapptemplate.font;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class MaterialDesignIconsTextView extends AppCompatTextView {

    private static Typeface iconTypeface;

    public MaterialDesignIconsTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaterialDesignIconsTextView(Context context, AttributeSet attrs, int defaultStyle) {
        super(context, attrs, defaultStyle);
        // In the layout editor preview, font loading is skipped and the default typeface stays.
        if (isInEditMode()) {
            return;
        }

        applyTypeface();
    }

    private void applyTypeface() {
        if (iconTypeface == null) {
            iconTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/MaterialDesignIcons.ttf");
        }

        setTypeface(iconTypeface);
    }
}
