package com.norreto.sswing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import lib.app.res.R;

/**
 * An extension of the TextView to achieve a bolder, solid drop shadow effect.
 * The shadow is set once and the text is drawn several times over itself,
 * so the number of passes in onDraw controls the boldness of the shadow.
 */

public class SolidShadowTextView extends AppCompatTextView {
    public SolidShadowTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This must run after super so the shadow lands on the paint the TextView has already set
        // up.
        applyShadow();
    }

    /**
     * The OOTB setShadowLayer is not implemented as we're controlling the shadow manually
     *
     * @param r     - radius of blur
     * @param dx    - x offset
     * @param dy    - y offset
     * @param color - color
     */
    @Override
    public void setShadowLayer(float r, float dx, float dy, int color) {
        // do nothing
        // default shadowed text not wanted here
    }

    /**
     * This calls super directly because this class's own setShadowLayer ignores every call, so
     * only this shadow ever applies.
     */
    private void applyShadow() {
        super.setShadowLayer(
                10,
                0,
                0,
                ContextCompat.getColor(getContext(), R.color.colorPrimary));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // drawing the text several times thickens the shadow
        for (int i = 0; i < 6; i++) {
            // With radius 10 and offset 0,0 the shadow is a glow around the glyphs. Six passes
            // stack six copies of it, which makes it solid.
            super.onDraw(canvas);
        }
    }
}
