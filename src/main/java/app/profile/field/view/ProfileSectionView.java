/*
 * Builds one form section at construction time: a vertical container with an optional title,
 * followed by one row per ProfileLine in list order. The rows and their field widgets are created
 * by RowBuilder through the same ProfileManager.
 */
package app.profile.field.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.core.LayoutIds;
import app.ids.ViewIds;
import app.util.StringUtils;
import profile.manager.ProfileManager;
import profile.model.ProfileLine;
import profile.model.ProfileSection;

public class ProfileSectionView extends FrameLayout {

    private ProfileSection section;
    private ProfileManager form;
    private LinearLayout container;
    private TextView titleView;

    public ProfileSectionView(Context context, ProfileManager form, ProfileSection section) {
        super(context);
        this.form = form;
        this.section = section;
        build();
    }

    private void build() {

        //inflate root titled LinearLayout
        this.container = (LinearLayout) LayoutInflater.from(this.getContext()).inflate(LayoutIds.view_profile_section, null);
        // The layout is inflated without a parent, so its size comes from these params when it is
        // added: full width, and as tall as its content.
        LayoutParams containerLayoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.addView(container, containerLayoutParams);
        titleView = (TextView) container.findViewById(ViewIds.titleTV);

        // A null or empty title hides the title view entirely, so no blank space is kept for it.
        if (StringUtils.nullIfEmpty(section.title) == null) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(section.title);
            titleView.setVisibility(View.VISIBLE);
        }

        RowBuilder  builder = new RowBuilder(container, form);
        for (ProfileLine line :section.lines ) {
            builder.addRow(line);
        }
    }
}
