/*
 * Wraps an inflated settings row, without being a `RecyclerView` holder, and exposes setters for
 * its left icon, title, optional subtitle and optional info text. The subtitle and the info block
 * start hidden, and each one is shown only after it receives non-empty text.
 */
package com.norreto.sswing.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.util.CoreUtils;
import app.resources.ResourceIds;

public class ConfigItemViewHolder implements View.OnClickListener {
    private final TextView title;
    private final TextView subtitle;
    public final ImageView leftIcon;
    public final View itemView;
    private final View infoLayout;
    private final TextView infoText;

    public ConfigItemViewHolder(View itemView) {
        this.itemView = itemView;
        itemView.setOnClickListener(this);

        ConstraintLayout layoutCL = itemView.findViewById(ResourceIds.item_conf_CL);
        leftIcon = itemView.findViewById(ResourceIds.item_conf_leftIV);
        title = itemView.findViewById(ResourceIds.item_conf_tv);
        subtitle = itemView.findViewById(ResourceIds.item_conf_subtitleTV);
        ImageView rightIcon = itemView.findViewById(ResourceIds.item_conf_rightIV);

        subtitle.setVisibility(View.GONE);
        infoLayout = itemView.findViewById(ResourceIds.item_conf_infoLY);
        infoText = itemView.findViewById(ResourceIds.item_conf_infoTV);
        infoLayout.setVisibility(View.GONE);
    }

    public boolean isInfoVisible() {
        return infoLayout.getVisibility()==View.VISIBLE;
    }

    /**
     * Empty or null text hides the info block and leaves the old text in place; any other text
     * replaces it and shows the block.
     */
    public void setInfoText(String str) {
        if (CoreUtils.hasEmptyValue(str)) {
            infoLayout.setVisibility(View.GONE);
        } else {
            infoText.setText(str);
            infoLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
    }

    public void setIconResource(int resourceId) {
        leftIcon.setImageResource(resourceId);
    }

    public void setTitleResource(int resourceId) {
        title.setText(resourceId);
    }

    /**
     * The null subtitle makes `setTitleAndSubtitle` hide the subtitle line.
     */
    public void setTitle(String str) {
        setTitleAndSubtitle(str, null);
    }


    public void setTitleAndSubtitle(String title, String subtitle) {
        this.title.setText(title);
        // The stored text is trimmed, but whether the line shows depends on `hasEmptyValue`
        // applied to the raw argument.
        this.subtitle.setText(CoreUtils.trimOrEmpty(subtitle));
        this.subtitle.setVisibility(CoreUtils.hasEmptyValue(subtitle) ? View.GONE : View.VISIBLE);
    }

}
