/*
 * Replacement of the card list content of the app's RapidFloatingActionButton fork (the served rfab
 * has no card list), written for this app from its callers: the menu that the floating action button
 * opens, a card with one row (drawable and label) per item; a click on a row reports its position.
 */
package com.wangjie.rapidfloatingactionbutton.contentimpl.cardlist;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wangjie.rapidfloatingactionbutton.RapidFloatingActionContent;

import java.util.ArrayList;
import java.util.List;

public class RapidFloatingActionContentCardListView extends RapidFloatingActionContent {

    /** Told which row was clicked. */
    public interface OnRapidFloatingActionContentCardListViewListener {
        void onRFACCardListItemClick(int position);
    }

    private LinearLayout rows;
    private final List<RFACCardItem> items = new ArrayList<>();
    private OnRapidFloatingActionContentCardListViewListener listener;

    public RapidFloatingActionContentCardListView(Context context) {
        super(context);
    }

    @Override
    protected void initInConstructor() {
        LinearLayout card = new LinearLayout(getContext());
        card.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(8 * getResources().getDisplayMetrics().density);
        card.setBackground(background);
        setRootView(card);
    }

    @Override
    protected void initialContentViews(View rootView) {
        rows = (LinearLayout) rootView;
    }

    public void setOnRapidFloatingActionContentCardListViewListener(
            OnRapidFloatingActionContentCardListViewListener listener) {
        this.listener = listener;
    }

    public List<RFACCardItem> getList() {
        return items;
    }

    public void setList(List<RFACCardItem> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        rows.removeAllViews();
        float density = getResources().getDisplayMetrics().density;
        int pad = Math.round(12 * density);
        int icon = Math.round(40 * density);
        for (int i = 0; i < items.size(); i++) {
            RFACCardItem item = items.get(i);
            LinearLayout row = new LinearLayout(getContext());
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(pad, pad / 2, pad, pad / 2);
            ImageView image = new ImageView(getContext());
            if (item.getResId() != 0) {
                image.setImageResource(item.getResId());
            }
            row.addView(image, new LinearLayout.LayoutParams(icon, icon));
            TextView label = new TextView(getContext());
            label.setText(item.getLabel());
            label.setPadding(pad, 0, 0, 0);
            row.addView(label, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            final int position = i;
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onRFACCardListItemClick(position);
                    }
                }
            });
            rows.addView(row);
        }
    }
}
