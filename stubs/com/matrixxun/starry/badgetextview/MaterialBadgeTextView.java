/*
 * Replacement of MaterialBadgeTextView (com.matrixxun.starry.badgetextview), written for this app
 * from its callers: a round badge that shows a count and hides itself when the count is 0 or less
 * (counts over 99 show "99+").
 */
package com.matrixxun.starry.badgetextview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

public class MaterialBadgeTextView extends AppCompatTextView {

    private final GradientDrawable background = new GradientDrawable();

    public MaterialBadgeTextView(Context context) {
        this(context, null);
    }

    public MaterialBadgeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        background.setShape(GradientDrawable.RECTANGLE);
        background.setCornerRadius(100f * getResources().getDisplayMetrics().density);
        background.setColor(Color.RED);
        setBackground(background);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        int pad = Math.round(4 * getResources().getDisplayMetrics().density);
        setPadding(pad, 0, pad, 0);
    }

    public void setBadgeCount(int count) {
        if (count <= 0) {
            setText("");
            setVisibility(View.GONE);
        } else {
            setText(count > 99 ? "99+" : Integer.toString(count));
            setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        if (background == null) {
            // called by the super constructor, before the badge's own background exists
            super.setBackgroundColor(color);
            return;
        }
        background.setColor(color);
        invalidate();
    }
}
