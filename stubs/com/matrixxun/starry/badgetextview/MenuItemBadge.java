/*
 * Replacement of MaterialBadgeTextView's MenuItemBadge (com.matrixxun.starry.badgetextview), written
 * for this app from its callers: gives a menu item an action view made of its icon and a
 * MaterialBadgeTextView at the top right; a click on it selects the menu item as usual.
 */
package com.matrixxun.starry.badgetextview;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.graphics.drawable.DrawableCompat;

public final class MenuItemBadge {

    private MenuItemBadge() {
    }

    /** Colours and icon of the badged menu item. */
    public static class Builder {
        private Drawable iconDrawable;
        private Integer iconTintColor;
        private Integer textBackgroundColor;
        private Integer textColor;

        public Builder iconDrawable(Drawable drawable) {
            iconDrawable = drawable;
            return this;
        }

        public Builder iconTintColor(int color) {
            iconTintColor = color;
            return this;
        }

        public Builder textBackgroundColor(int color) {
            textBackgroundColor = color;
            return this;
        }

        public Builder textColor(int color) {
            textColor = color;
            return this;
        }
    }

    /** Sets up (or refreshes) the action view of the menu item. */
    public static void update(final Activity activity, final MenuItem menu, Builder builder) {
        if (menu == null) {
            return;
        }
        FrameLayout root = menu.getActionView() instanceof FrameLayout
                ? (FrameLayout) menu.getActionView() : null;
        if (root == null || getBadgeTextView(menu) == null) {
            root = new FrameLayout(activity);
            float density = activity.getResources().getDisplayMetrics().density;
            int size = Math.round(48 * density);
            ImageView icon = new ImageView(activity);
            icon.setScaleType(ImageView.ScaleType.CENTER);
            root.addView(icon, new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
            MaterialBadgeTextView badge = new MaterialBadgeTextView(activity);
            badge.setTextSize(10f);
            badge.setMinWidth(Math.round(16 * density));
            badge.setVisibility(View.GONE);
            root.addView(badge, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    Math.round(16 * density), Gravity.TOP | Gravity.END));
            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.onOptionsItemSelected(menu);
                }
            });
            menu.setActionView(root);
        }
        ImageView icon = (ImageView) root.getChildAt(0);
        MaterialBadgeTextView badge = getBadgeTextView(menu);
        if (builder != null) {
            Drawable drawable = builder.iconDrawable != null ? builder.iconDrawable : menu.getIcon();
            if (drawable != null && builder.iconTintColor != null) {
                drawable = DrawableCompat.wrap(drawable.mutate());
                DrawableCompat.setTint(drawable, builder.iconTintColor);
            }
            icon.setImageDrawable(drawable);
            if (builder.textBackgroundColor != null) {
                badge.setBackgroundColor(builder.textBackgroundColor);
            }
            if (builder.textColor != null) {
                badge.setTextColor(builder.textColor);
            }
        }
    }

    /** The badge of a menu item set up by update, or null. */
    public static MaterialBadgeTextView getBadgeTextView(MenuItem menu) {
        if (menu == null || !(menu.getActionView() instanceof FrameLayout)) {
            return null;
        }
        FrameLayout root = (FrameLayout) menu.getActionView();
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof MaterialBadgeTextView) {
                return (MaterialBadgeTextView) root.getChildAt(i);
            }
        }
        return null;
    }
}
